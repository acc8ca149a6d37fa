/*
 * Builds the pay-bill screen from its arguments. One list view shows the optional actualParamList
 * rows first, then billDetailsList, and the account spinner lists the accounts from UserModel.
 * onClick needs a non-empty Transaction PIN. It then sends PayBill with the bill's RefId and BlrId
 * from the arguments, the selected account and the encrypted PIN, and shows a receipt built from
 * the reply.
 */
package bbps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.kdccbbps.model.KDCCParametersModel;
import com.misanor.kdcc.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;

import org.json.JSONObject;

import java.util.ArrayList;

import crypto.CryptoUtils;
import network.ServiceCall;

/**
 * Shows a fetched bill or a quick payment (its parameters, then its rows) and pays it from the
 * chosen account with the Transaction PIN. The bank knows the amount by the bill's "RefId".
 */
public class PayBillFragment extends Fragment implements View.OnClickListener {

    public ArrayList<AccountModel> accounts;
    public Spinner accountSpinner;
    public PinEntryEditText pinEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_bill, container, false);
        ArrayList<KDCCPayBillDetailsModel> rows = new ArrayList<>();
        // Only the bill-details flow carries actualParamList; the quick-pay flow puts its
        // parameter among the rows, so a missing list is skipped.
        ArrayList<KDCCParametersModel> parameters = requireArguments().getParcelableArrayList("actualParamList");
        if (parameters != null) {
            rows.addAll(parameters);
        }
        // The bill rows follow the parameters, so any parameters head the list.
        rows.addAll(requireArguments().<KDCCPayBillDetailsModel>getParcelableArrayList("billDetailsList"));
        ((ListView) view.findViewById(R.id.lvBillDetails)).setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        // Kept as a field so onClick can map the spinner's position back to an account; index i
        // here is row i of the spinner.
        accounts = UserModel.getInstance().getAccountsByType("SBACAAODACCA");
        ArrayList<String> numbers = new ArrayList<>();
        for (AccountModel account : accounts) {
            numbers.add(account.getAccNum());
        }
        accountSpinner = view.findViewById(R.id.spPayAccount);
        accountSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, numbers));
        pinEditText = view.findViewById(R.id.etTpin);
        view.findViewById(R.id.btnPay).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        String pin = pinEditText.getText().toString();
        // An empty PIN only shows a message, and no request is sent.
        if (pin.isEmpty()) {
            AppUtils.showMessage(requireContext(), getString(R.string.str_empty_mtpin));
            return;
        }
        // The PIN goes into the request only as CryptoUtils.encrypt's output, under credData.
        ServiceCall.send(this, BaseRequest.SubAction.BillPayments, BaseRequest.Action.PayBill, reply -> {
            JSONObject paid = reply.getJSONObject("responseParameter");
            // The receipt replaces bbps_container and shows the transaction reference, the biller,
            // the amount formatted as currency, and the time from responseParameter.
            ServiceCall.showReceipt(this, R.id.bbps_container, reply.getString("msg"), paid.getString("txnRef"),
                    new SuccessModel.FieldItem(SuccessModel.Fields.BILLER_NAME, paid.getString("billerName")),
                    new SuccessModel.FieldItem(SuccessModel.Fields.AMOUNT, AppUtils.formatCurrency(paid.getDouble("amount"))),
                    new SuccessModel.FieldItem(SuccessModel.Fields.DATE_AND_TIME, paid.getString("transactionTime")));
        }, "refId", requireArguments().getString("RefId"), "billerId", requireArguments().getString("BlrId"),
                "accNum", accounts.get(accountSpinner.getSelectedItemPosition()).getAccNum(), "credData", CryptoUtils.encrypt(pin));
    }
}
