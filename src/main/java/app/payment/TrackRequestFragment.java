package app.payment;

import androidx.fragment.app.Fragment;

/**
 * The screen that tracks a service request. NavigationDetailsActivity holds its help text; no flow of the app opens it.
 */
public class TrackRequestFragment extends Fragment {
}
