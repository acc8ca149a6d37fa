package app.payment;

import androidx.fragment.app.Fragment;

/**
 * The screen that generates or resets a debit card PIN. NavigationDetailsActivity holds its help text; no flow of the app opens it.
 */
public class ResetDebitCardFragment extends Fragment {
}
