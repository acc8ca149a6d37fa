package app.payment;

import androidx.fragment.app.Fragment;

/**
 * The screen that unblocks an ATM PIN. NavigationDetailsActivity holds its help text; no flow of the app opens it.
 */
public class UnblockAtmPinFragment extends Fragment {
}
