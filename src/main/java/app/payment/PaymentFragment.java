/*
 * Builds the raise-request form and sends it. onCreateView fills the account spinner from
 * UserModel, with a prompt row at index 0, and wires the account listener, the description watcher
 * and the click handler. onClick either opens the raise/track tabs for requests or complaints, or,
 * on Submit, sends the chosen account number and the typed description and shows a receipt from
 * the reply. The accounts list and the spinner rows share indices, so position 0 always means that
 * no account is chosen.
 */
package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.misanor.kdcc.utils.AppUtils;

import org.json.JSONObject;

import java.util.ArrayList;

import navigation.RootConstants;
import network.ServiceCall;

/**
 * Raises a service request for one of the customer's operative accounts: the account is chosen, the
 * request is described, and Submit, enabled once there is a description, sends it. Shown on its own
 * it also leads to the raise/track tabs of requests and of complaints.
 */
public class PaymentFragment extends Fragment implements View.OnClickListener {

    public Spinner accountSpinner;
    public TextView accountTypeText;
    public EditText inputEditText;
    public Button submitButton;
    public boolean submitEnabled;
    /**
     * onClick reads this to turn the selected spinner position back into an account; element 0 is
     * null and stands for the prompt row.
     */
    public ArrayList<AccountModel> accounts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_raise_request, container, false);
        accountSpinner = view.findViewById(R.id.spAccount);
        accountTypeText = view.findViewById(R.id.tvAccountType);
        inputEditText = view.findViewById(R.id.etRequestDetails);
        submitButton = view.findViewById(R.id.btnSubmit);
        // The first row is the prompt, so that the accounts line up with the spinner's rows.
        accounts = new ArrayList<>();
        accounts.add(null);
        accounts.addAll(UserModel.getInstance().getAccountsByType("SBACAAODACCA"));
        ArrayList<String> rows = new ArrayList<>();
        for (AccountModel account : accounts) {
            // A null entry becomes the prompt text and any other entry shows its account number;
            // e.g. accounts [null, A, B] give rows [prompt, A's number, B's number].
            rows.add(account == null ? getString(R.string.service_select_account) : account.getAccNum());
        }
        accountSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, rows));
        // The listener gets the same list, so it sees the same indexing as the spinner.
        accountSpinner.setOnItemSelectedListener(new AccountSpinnerListener(this, accounts));
        inputEditText.addTextChangedListener(new ButtonStateWatcher(this));
        submitButton.setOnClickListener(this);
        // With no parent fragment the form stands alone, and the cast requires
        // NavigationDetailsActivity as host; it sets the toolbar title and wires the two links.
        // Inside another fragment the links block is hidden instead.
        if (getParentFragment() == null) {
            ((NavigationDetailsActivity) requireActivity()).setToolbarTitle(getString(R.string.service_request_title));
            view.findViewById(R.id.btnTrackRequests).setOnClickListener(this);
            view.findViewById(R.id.btnComplaints).setOnClickListener(this);
        } else {
            view.findViewById(R.id.llServiceLinks).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only Submit and the two links get this listener, so any other click is a link: the
        // track-requests id picks the request tag and the other link picks the complaint tag.
        if (view.getId() != R.id.btnSubmit) {
            String tag = getString(view.getId() == R.id.btnTrackRequests ? R.string.raise_track_request_tag : R.string.raise_track_complaint_tag);
            // Opens the tabs in the activity's navigation_details_container.
            RootConstants.loadFragment(requireActivity().getSupportFragmentManager(), new RaiseTrackTabsFragment(tag),
                    R.id.navigation_details_container, null);
        } else if (accountSpinner.getSelectedItemPosition() == 0) {
            // Position 0 is the prompt row, so Submit without an account only shows the prompt
            // text as a message and sends nothing.
            AppUtils.showMessage(requireContext(), getString(R.string.service_select_account));
        } else {
            // The position indexes straight into accounts because both lists share the leading
            // prompt entry; e.g. position 2 is the second real account.
            String accountNumber = accounts.get(accountSpinner.getSelectedItemPosition()).getAccNum();
            // The trailing arguments are the request's key/value pairs; the lambda runs with the
            // reply and reads the message from msg, and the id and date from responseParameter.
            ServiceCall.send(this, BaseRequest.SubAction.ServiceRequests, BaseRequest.Action.RaiseServiceRequest, reply -> {
                JSONObject request = reply.getJSONObject("responseParameter");
                // The receipt replaces navigation_details_container and lists the account number
                // captured before the call next to the date the bank returned.
                ServiceCall.showReceipt(this, R.id.navigation_details_container, reply.getString("msg"), request.getString("id"),
                        new SuccessModel.FieldItem(SuccessModel.Fields.ACCOUNT_NUMBER, accountNumber),
                        new SuccessModel.FieldItem(SuccessModel.Fields.DATE_AND_TIME, request.getString("date")));
            }, "accNum", accountNumber, "description", inputEditText.getText().toString());
        }
    }
}
