/*
 * Drives the bill-payment home screen. onCreateView wires four buttons to onClick and fills the
 * biller and reason spinners from a single GetBillers call. onClick routes by button id to
 * TrackBillerComplaint, RaiseBillerComplaint or FetchBill; the replies reach showComplaints,
 * showComplaint or showBill, which turn them into intent extras. The billers array, shared between
 * the load and onClick, keeps the spinner's positions aligned with the biller records. details
 * maps the bank's labelled rows into the parcelable models those screens take.
 */
package bbps;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;
import com.misanor.kdcc.kdccbbps.model.KDCCComplaintsDetailsModel;
import com.misanor.kdcc.kdccbbps.model.KDCCParametersModel;
import com.misanor.kdcc.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.kdcc.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import json.JsonMapper;
import network.ServiceCall;

/**
 * Bill payments. A biller and the consumer number fetch the bill due; with an amount they make a
 * quick payment instead. A bill payment's reference, a reason and a description raise a complaint,
 * and the complaints raised can be tracked. Each result opens in a KDCCBBPSActivity of its own.
 */
public class BbpsHomeFragment extends Fragment implements View.OnClickListener {

    public Spinner billerSpinner, reasonSpinner;
    public EditText consumerNoEditText, amountEditText, referenceEditText, descriptionEditText;
    /**
     * Starts empty so onClick can use it before GetBillers replies; it is then replaced by the
     * reply's array, whose order matches the biller spinner's rows.
     */
    public JSONArray billers = new JSONArray();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bbps_home, container, false);
        ((KDCCBBPSActivity) requireActivity()).setActionBarTitle(getString(R.string.bbps_title));
        billerSpinner = view.findViewById(R.id.spBiller);
        reasonSpinner = view.findViewById(R.id.spComplaintReason);
        consumerNoEditText = view.findViewById(R.id.etConsumerNo);
        amountEditText = view.findViewById(R.id.etBillAmount);
        referenceEditText = view.findViewById(R.id.etTxnRef);
        descriptionEditText = view.findViewById(R.id.etDescription);
        // All four buttons route to onClick, which tells them apart by id.
        for (int id : new int[]{R.id.btnFetchBill, R.id.btnQuickPay, R.id.btnRaiseComplaint, R.id.btnTrackComplaint}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The reply's responseParameter holds both lists: billers, whose billerName values fill
        // the biller spinner, and complaintReasons for the reason spinner.
        ServiceCall.send(this, BaseRequest.SubAction.BillPayments, BaseRequest.Action.GetBillers, reply -> {
            JSONObject lists = reply.getJSONObject("responseParameter");
            billers = lists.getJSONArray("billers");
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < billers.length(); i++) {
                names.add(billers.getJSONObject(i).getString("billerName"));
            }
            billerSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, names));
            // complaintReasons is read through JsonMapper as a plain String[], so each reason
            // shows as its own text.
            reasonSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item,
                    new JsonMapper().fromJson(lists.getJSONArray("complaintReasons").toString(), String[].class)));
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Fetch-bill and quick-pay both fall through to the same FetchBill call, and this flag
        // tells them apart there and in showBill.
        boolean quickPay = id == R.id.btnQuickPay;
        String amount = amountEditText.getText().toString().trim();
        if (id == R.id.btnTrackComplaint) {
            // Tracking sends no parameters; the reply goes to showComplaints.
            ServiceCall.send(this, BaseRequest.SubAction.BillPayments, BaseRequest.Action.TrackBillerComplaint, this::showComplaints);
        } else if (id == R.id.btnRaiseComplaint) {
            // The selected reason is sent as the disposition, next to the trimmed reference and
            // description.
            ServiceCall.send(this, BaseRequest.SubAction.BillPayments, BaseRequest.Action.RaiseBillerComplaint, this::showComplaint,
                    "txnRef", referenceEditText.getText().toString().trim(), "disposition", String.valueOf(reasonSpinner.getSelectedItem()),
                    "description", descriptionEditText.getText().toString().trim());
        } else if (quickPay && amount.isEmpty()) {
            // A quick payment needs an amount, so an empty trimmed field stops here with a
            // message.
            AppUtils.showMessage(requireContext(), getString(R.string.bbps_enter_amount));
        } else if (billerSpinner.getSelectedItemPosition() >= 0) {
            // Without an amount the bank fetches the bill due; with one it prices a quick payment.
            ServiceCall.send(this, BaseRequest.SubAction.BillPayments, BaseRequest.Action.FetchBill,
                    reply -> showBill(reply.getJSONObject("responseParameter"), quickPay),
                    "billerId", billers.optJSONObject(billerSpinner.getSelectedItemPosition()).optString("billerId"),
                    "consumerNo", consumerNoEditText.getText().toString().trim(), "amount", quickPay ? amount : "");
        }
    }

    /**
     * Opens the payment screen of a fetched bill or of a priced quick payment.
     */
    public void showBill(JSONObject bill, boolean quickPay) throws JSONException {
        // The billDetails rows become the list the pay screen shows; for a quick payment the
        // consumer-number parameter is appended to them below.
        ArrayList<KDCCPayBillDetailsModel> rows = details(bill.getJSONArray("billDetails"), KDCCPayBillDetailsModel[].class);
        ArrayList<KDCCParametersModel> parameters = new ArrayList<>();
        // The single parameter pairs the bill's paramName label with its consumerNo value.
        parameters.add(new KDCCParametersModel(bill.getString("paramName"), bill.getString("consumerNo")));
        // The extras copy the bill's ids, taxes and acceptance types, and the whole bill also
        // travels as text under QuickPayJSONObject; the optional parameter list is always empty.
        Intent intent = new Intent(getActivity(), KDCCBBPSActivity.class)
                .putParcelableArrayListExtra("actualOptionalParamList", new ArrayList<KDCCParametersModel>())
                .putExtra("AgntRefId", bill.getString("agentRefId")).putExtra("RefId", bill.getString("refId"))
                .putExtra("BlrId", bill.getString("billerId")).putExtra("SGST", bill.getString("sgst")).putExtra("CGST", bill.getString("cgst"))
                .putExtra("billExceptanceType", bill.getString("exceptanceType"))
                .putExtra("billExceptanceSubType", bill.getString("exceptanceSubType")).putExtra("QuickPayJSONObject", bill.toString());
        if (quickPay) {
            // A quick payment carries no parameter list, so the consumer number is one of its rows.
            rows.addAll(parameters);
            // The quick-pay flow also carries the amount and ccf value that the bank priced.
            intent.putExtra("flowIdentifier", "Instant pay quick pay details").putExtra("BillAmt", bill.getString("billAmount"))
                    .putExtra("CCFAmt", bill.getString("ccf"));
        } else {
            // The bill-details flow keeps the parameter as its own list instead of among the rows.
            intent.putExtra("flowIdentifier", "Instant pay bill details").putParcelableArrayListExtra("actualParamList", parameters);
        }
        // billDetailsList is attached last, after the quick-pay branch may have added the
        // parameter to it.
        startActivity(intent.putParcelableArrayListExtra("billDetailsList", rows));
    }

    /**
     * Opens the success screen of a raised complaint.
     */
    public void showComplaint(JSONObject reply) throws JSONException {
        // The complaint's fields come from responseParameter, while the message comes from the top
        // level of the reply.
        JSONObject complaint = reply.getJSONObject("responseParameter");
        startActivity(new Intent(getActivity(), KDCCBBPSActivity.class).putExtra("flowIdentifier", "Biller Complaint")
                .putParcelableArrayListExtra("billDetailsList", details(complaint.getJSONArray("complaintDetails"), KDCCComplaintsDetailsModel[].class))
                .putExtra("RefId", complaint.getString("refId")).putExtra("msg", reply.getString("msg"))
                .putExtra("BlrId", complaint.getString("billerId")).putExtra("Biller", complaint.getString("billerName"))
                .putExtra("Disposition", complaint.getString("disposition")).putExtra("Description", complaint.getString("description")));
    }

    /**
     * Opens the list of the complaints raised, one row each: its id, then status, biller and reason.
     */
    public void showComplaints(JSONObject reply) throws JSONException {
        // Each complaint becomes a model whose first value is complaintId and whose second is
        // bbps_complaint_row; an empty array still opens the screen, with no rows.
        JSONArray complaints = reply.getJSONObject("responseParameter").getJSONArray("complaints");
        ArrayList<KDCCPayBillDetailsModel> rows = new ArrayList<>();
        for (int i = 0; i < complaints.length(); i++) {
            JSONObject complaint = complaints.getJSONObject(i);
            rows.add(new KDCCPayBillDetailsModel(complaint.getString("complaintId"), getString(R.string.bbps_complaint_row,
                    complaint.getString("status"), complaint.getString("billerName"), complaint.getString("disposition"))));
        }
        // The Track Complaint flow carries only the rows.
        startActivity(new Intent(getActivity(), KDCCBBPSActivity.class).putExtra("flowIdentifier", "Track Complaint")
                .putParcelableArrayListExtra("billDetailsList", rows));
    }

    /**
     * The bank's labelled rows ("displayName", "value") as the models the bill screens take.
     */
    public static <T> ArrayList<T> details(JSONArray rows, Class<T[]> type) {
        // JsonMapper maps the array's text onto type, an array class. Arrays.asList is fixed-size,
        // so copying it into a new ArrayList lets callers such as showBill append to it.
        return new ArrayList<>(Arrays.asList(new JsonMapper().fromJson(rows.toString(), type)));
    }
}
