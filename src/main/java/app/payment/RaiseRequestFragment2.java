package app.payment;

/**
 * The raise-request form (PaymentFragment) as NavigationDetailsActivity and the request tabs name it.
 */
public class RaiseRequestFragment2 extends PaymentFragment {
}
