package app.payee;

import androidx.fragment.app.Fragment;

/**
 * The screen an OTP is entered on, as ForwardingCallback knows it.
 */
public class OtpFragment extends Fragment {
}
