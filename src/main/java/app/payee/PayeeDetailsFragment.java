/*
 * Builds label-and-value rows for one payee. Name, nickname, account number and account type come
 * from the Beneficiary argument, while IFSC and MMID come from separate string arguments.
 */
package app.payee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;

/**
 * One payee's details, from the arguments "ACCOUNT DETAILS" (the payee), "beneMmid" and "ifsc".
 */
public final class PayeeDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rows = (LinearLayout) inflater.inflate(R.layout.fragment_payee_details, container, false);
        Beneficiary payee = requireArguments().getParcelable("ACCOUNT DETAILS");
        // Each entry pairs a SuccessModel label with its value, and the array order is the order
        // the rows appear in.
        String[][] details = {{SuccessModel.Fields.PAYEE_NAME.label, payee.getBeneName()},
                {SuccessModel.Fields.PAYEE_NICK_NAME.label, payee.getBeneNickName()},
                {SuccessModel.Fields.ACCOUNT_NUMBER.label, payee.getBeneAccNo()},
                {SuccessModel.Fields.IFSC_CODE.label, requireArguments().getString("ifsc")},
                {SuccessModel.Fields.MMID.label, requireArguments().getString("beneMmid")},
                {SuccessModel.Fields.ACCOUNT_TYPE.label, payee.getAccountType()}};
        for (String[] detail : details) {
            // Null or empty values are skipped. A payee with no MMID argument, for example, shows
            // five rows instead of six.
            if (detail[1] != null && !detail[1].isEmpty()) {
                TextView row = (TextView) inflater.inflate(R.layout.item_success_row, rows, false);
                // Each row is inflated against the LinearLayout without being attached, so it
                // takes that layout's params, and is then added explicitly.
                row.setText(getString(R.string.str_success_row, detail[0], detail[1]));
                rows.addView(row);
            }
        }
        return rows;
    }
}
