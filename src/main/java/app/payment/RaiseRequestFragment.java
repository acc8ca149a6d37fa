package app.payment;

import androidx.fragment.app.Fragment;

/**
 * The screen that raises a service request. NavigationDetailsActivity holds its help text; no flow of the app opens it.
 */
public class RaiseRequestFragment extends Fragment {
}
