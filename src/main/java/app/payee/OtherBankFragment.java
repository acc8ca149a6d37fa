/*
 * Collects another bank's payee details and sends a quick-pay transfer from one of the user's
 * accounts. onCreateView shows the accounts given to the constructor as pager cards with dots,
 * adds the collapsing-title listener, and routes the confirm button to onClick. onClick reads the
 * fields through text() and checks them. It then passes the current card's account number and the
 * form values to ServiceCall.send, whose callback builds a receipt from the reply and shows it in
 * quick_pay_container.
 */
package app.payee;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.QuickPayActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.CustomViewPager;
import com.infrasofttech.rajguru.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import app.dashboard.ui.AccountPageTransformer;
import app.dashboard.ui.AccountPagerAdapter;

import java.util.ArrayList;

import network.ServiceCall;

import org.json.JSONObject;

public final class OtherBankFragment extends Fragment implements View.OnClickListener {
    /**
     * Null leaves the pager without an adapter, and every confirm then stops at the
     * fill-all-fields message.
     */
    public ArrayList<AccountModel> accounts;
    /**
     * Its current item indexes accounts to choose the source account on confirm.
     */
    public CustomViewPager viewPager;
    public WormDotsIndicator dotsIndicator;
    public Button confirmButton;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is expected to be a QuickPayActivity
        QuickPayActivity activity = (QuickPayActivity) getActivity();
    }

    @SuppressLint("ValidFragment")
    public OtherBankFragment(ArrayList accounts) {
        // The raw list is stored unchecked. An element that is not an AccountModel fails only when
        // onClick calls getAccNum on it.
        this.accounts = accounts;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quickpay_other_bank, container, false);
        View mainContentLayout = rootView.findViewById(R.id.main_content);
        dotsIndicator = rootView.findViewById(R.id.account_worm_dots_indicator);
        viewPager = rootView.findViewById(R.id.account_view_pager);
        EditText etOtherBankAccountNumber = rootView.findViewById(R.id.etOtherBankAccountNumber);
        EditText etOtherBankConfirmAccountNumber = rootView.findViewById(R.id.etOtherBankConfirmAccountNumber);
        EditText etOtherBankPayeeName = rootView.findViewById(R.id.etOtherBankPayeeName);
        EditText etOtherIfscCode = rootView.findViewById(R.id.etOtherIfscCode);
        EditText etAmount = rootView.findViewById(R.id.etAmount);
        EditText etRemarks = rootView.findViewById(R.id.etRemarks);
        confirmButton = rootView.findViewById(R.id.btnConfirm);
        CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar);
        collapsingToolbarLayout.setTitleEnabled(false);

        appBarLayout.addOnOffsetChangedListener(new CollapsingTitleListener(collapsingToolbarLayout));
        // Without accounts the pager, dots and page listener are never set up, but the confirm
        // button is still wired.
        if(accounts!=null) {
            getActivity();
            AccountPagerAdapter pagerAdapter = new AccountPagerAdapter(accounts);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setPageTransformer(true, new AccountPageTransformer());
            dotsIndicator.setViewPager(viewPager);
            viewPager.addOnPageChangeListener(new EmptyPageListener());
        }
        confirmButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * Confirm: sends the transfer from the account on the pager's current card to the account the
     * form describes, entered twice alike, and shows its receipt.
     */
    @Override
    public void onClick(View view) {
        String accountNumber = text(R.id.etOtherBankAccountNumber), payeeName = text(R.id.etOtherBankPayeeName),
                ifscCode = text(R.id.etOtherIfscCode), amount = text(R.id.etAmount);
        // Values are trimmed, so a field holding only spaces counts as empty. Remarks and the
        // confirm field are not checked here. A confirm value that differs from a filled account
        // number, such as 1243 against 1234, is caught by the next branch.
        if (accounts == null || accounts.isEmpty() || accountNumber.isEmpty() || payeeName.isEmpty() || ifscCode.isEmpty() || amount.isEmpty()) {
            AppUtils.showMessage(getContext(), getString(R.string.quick_pay_fill_all_fields));
        } else if (!accountNumber.equals(text(R.id.etOtherBankConfirmAccountNumber))) {
            AppUtils.showMessage(getContext(), getString(R.string.quick_pay_account_numbers_mismatch));
        } else {
            // Alternating key and value strings follow the callback. The amount goes as the
            // trimmed text typed.
            ServiceCall.send(this, BaseRequest.SubAction.QuickPay, BaseRequest.Action.QuickPayOtherBank, reply -> {
                // The receipt shows the amount read back from the reply and formatted, not the
                // typed one. A missing responseParameter, rrn, amount or transactionTime makes
                // these getters throw JSONException.
                JSONObject receipt = reply.getJSONObject("responseParameter");
                ServiceCall.showReceipt(this, R.id.quick_pay_container, reply.getString("msg"), receipt.getString("rrn"),
                        new SuccessModel.FieldItem(SuccessModel.Fields.PAYEE_NAME, payeeName),
                        new SuccessModel.FieldItem(SuccessModel.Fields.ACCOUNT_NUMBER, accountNumber),
                        new SuccessModel.FieldItem(SuccessModel.Fields.IFSC_CODE, ifscCode),
                        new SuccessModel.FieldItem(SuccessModel.Fields.AMOUNT, AppUtils.formatCurrency(receipt.getDouble("amount"))),
                        new SuccessModel.FieldItem(SuccessModel.Fields.DATE_AND_TIME, receipt.getString("transactionTime")));
            }, "accNum", accounts.get(viewPager.getCurrentItem()).getAccNum(), "beneAccNo", accountNumber, "beneName", payeeName,
                    "beneIfsc", ifscCode, "amount", amount, "remarks", text(R.id.etRemarks));
        }
    }

    /**
     * Reads by id from rootView, so it needs onCreateView to have run and the id to belong to an
     * EditText there.
     */
    public String text(int id) {
        return ((EditText) rootView.findViewById(id)).getText().toString().trim();
    }
}
