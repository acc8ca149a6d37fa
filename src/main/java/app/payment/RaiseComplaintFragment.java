package app.payment;

/**
 * The complaint form (ComplaintFragment) as the complaint tabs name it.
 */
public class RaiseComplaintFragment extends ComplaintFragment {
}
