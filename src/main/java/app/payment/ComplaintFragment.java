/*
 * Collects a complaint's text and sends it as description through ServiceCall. The bank's receipt,
 * with the reply message, the complaint id and its date, is then shown in
 * navigation_details_container.
 */
package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.utils.AppUtils;

import org.json.JSONObject;

import network.ServiceCall;

/**
 * Raises a complaint: the customer writes it, with a counter of its length against 200 characters,
 * and Submit sends it.
 */
public class ComplaintFragment extends Fragment implements View.OnClickListener {

    public TextView charCountText;
    public EditText complaintEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_raise_complaint, container, false);
        charCountText = view.findViewById(R.id.tvCharCount);
        complaintEditText = view.findViewById(R.id.etComplaint);
        // CharCountWatcher is given this fragment, through which it can reach charCountText to
        // update the length counter.
        complaintEditText.addTextChangedListener(new CharCountWatcher(this));
        view.findViewById(R.id.btnSubmitComplaint).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The text is trimmed, so text of only spaces counts as empty and nothing is sent.
        String complaint = complaintEditText.getText().toString().trim();
        if (complaint.isEmpty()) {
            AppUtils.showMessage(requireContext(), getString(R.string.complaint_enter_text));
            return;
        }
        // The trailing arguments are key and value pairs of the request, here only description.
        ServiceCall.send(this, BaseRequest.SubAction.ServiceRequests, BaseRequest.Action.RaiseComplaint, reply -> {
            // The reply must carry a responseParameter object with id and date. These become the
            // receipt's reference and its date-and-time row.
            JSONObject raised = reply.getJSONObject("responseParameter");
            ServiceCall.showReceipt(this, R.id.navigation_details_container, reply.getString("msg"), raised.getString("id"),
                    new SuccessModel.FieldItem(SuccessModel.Fields.DATE_AND_TIME, raised.getString("date")));
        }, "description", complaint);
    }
}
