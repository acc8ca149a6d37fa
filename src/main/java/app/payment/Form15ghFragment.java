package app.payment;

import androidx.fragment.app.Fragment;

/**
 * The screen that submits Form 15G/H. NavigationDetailsActivity holds its help text; no flow of the app opens it.
 */
public class Form15ghFragment extends Fragment {
}
