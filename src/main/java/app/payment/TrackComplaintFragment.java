package app.payment;

/**
 * Lists the complaints the customer raised.
 */
public class TrackComplaintFragment extends TrackRequestFragment2 {

    public TrackComplaintFragment() {
        serviceName = "TrackComplaint";
        listKey = "complaints";
    }
}
