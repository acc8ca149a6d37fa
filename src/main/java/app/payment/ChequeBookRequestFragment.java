package app.payment;

import androidx.fragment.app.Fragment;

/**
 * The screen that requests a cheque book. NavigationDetailsActivity holds its help text; no flow of the app opens it.
 */
public class ChequeBookRequestFragment extends Fragment {
}
