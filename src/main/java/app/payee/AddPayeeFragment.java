/*
 * Runs the add-payee flow for three kinds of payee: an account at the same bank, an account at
 * another bank identified by IFSC, or an MMID with a mobile number. onCreate reads the kind and
 * the favourite choice from the arguments, and onCreateView binds the form and builds one
 * validator per kind. Proceed validates the visible form, and showConfirmDialog copies the entries
 * into fields and into beneficiaryModel; those copies are what every later request sends. Each
 * request goes through sendRequest with a tag, and onResponse branches on
 * RequestManager.currentRequest's tag: a TPIN check leads to the OTP sheet or straight to
 * addBeneficiary, and a successful add opens SuccessFragment. The three is*Payee flags are shared
 * by every method and decide which branch each one takes.
 */
package app.payee;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.misanor.kdcc.SearchIFSCActivity;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.fundTransfer.model.AddBeneficiaryDataModel;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AutoReadOTP.SMSListener;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants.ErroDialogTag;
import com.misanor.kdcc.utils.Constants.ResponseTypeTag;
import com.misanor.kdcc.utils.Constants.SuccessViewType;
import com.misanor.kdcc.utils.CustomRadionButtonGroup;
import com.misanor.kdcc.utils.DialogActionListener;
import com.infrasofttech.rajguru.R;

import app.accountdetails.TextUtils2;
import core.AppConfig;
import network.RequestManager;
import device.DeviceUtils;
import navigation.RootConstants;
import request.BeneficiaryRequest;
import session.SessionManager;
import com.misanor.kdcc.common.fragments.SuccessFragment;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import json.JsonMapper;
import validation.FormValidator;
import validation.ValidatorWrapper;
import validators.IfscFormatValidator;
import validators.LengthValidator;
import validators.RequiredFieldValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click handler, Volley success and error listener, and error-dialog
 * listener, so sendRequest passes this for both Volley callbacks and the error dialogs report back
 * to onErrorDialogConfirmed.
 */
public final class AddPayeeFragment extends Fragment implements View.OnClickListener, Response.ErrorListener,
        Response.Listener, DialogActionListener {
    /**
     * Kind selectors. setPayeeType writes all three together, and every branch tests them in the
     * order own-bank, other-bank, MMID, so the first true flag wins. Own-bank is the default when
     * no argument picks a kind.
     */
    public boolean isKdccPayee = true, isOtherBankPayee = false, isMmidPayee = false;
    /**
     * Source of getFavouriteFlag's "Y" or "N". clearFields resets it to false, so anything that
     * sets it must run after a layout switch.
     */
    public boolean isFavourite = false;
    public View rootView;
    public String payeeType, isFavouriteFlag;
    /**
     * payeeTypeCode and bankName start at the own-bank values, and onCreateView sets them per
     * kind: "KOL", "ACCOUNT" or "MOBILE". The payee fields are filled by showConfirmDialog and
     * read by the TPIN, resend and add requests.
     */
    public String payeeTypeCode = "KOL", accountType, payeeName, accountNumber, bankName = "Sample Cooperative", ifscCode, mmidValue, selectedAccountType, payeeNickName, confirmAccountNumber;
    public String mobileNumber;
    public String enteredOtp;
    public LinearLayout jnkLayout, otherBankLayout, mmidLayout;
    public TextInputEditText jnkAccountNumber, jnkPayeeName, jnkPayeeNickName, otherBankAccountNumber, otherBankConfirmAccountNumber, otherBankPayeeName, otherPayeeNickName, otherIfscCode, mmidNumber, mmidPayeeName, mmidPayeeNickName, mmidMobileNumber;
    public CustomRadionButtonGroup payeeTypeGroup;
    public Button proceedButton;
    public Spinner otherAccountTypeSpinner;
    public PinEntryEditText otpEditText;
    public TextView otpCountDownText;
    public TextView resendOtpText, accountTypeText, branchNameText, checkBenefText, payeeTypeLabel, payeeTypeValue, accountNumberValue, mmIdValue, payeeNameValue, payeeNickNameValue, ifscCodeValue, accountTypeValue, mobileNumberValue, accountNumberLabel, mmIdLabel, payeeNameLabel, payeeNickNameLabel, ifscCodeLabel, accountTypeLabel, mobileNumberLabel;
    public ArrayList<String> accountTypeOptions;
    public ImageButton infoButton;
    /**
     * Fallback payee account type for requestNameValidation, which replaces it with accountType
     * once the account lookup has set that field.
     */
    public String defaultAccountType = "SAVINGS";
    public ProgressDialog progressDialog;
    public RequestManager volleyRequestManager;
    public Toolbar toolbar;
    public Resources resources;
    public ImageView ifscSearchIcon;
    public CheckBox favouriteCheckBox;
    /**
     * Kept as a field so OTP success, OTP errors, the close button and the add reply can dismiss
     * it.
     */
    public BottomSheetDialog otpDialog;
    public BottomSheetDialog tpinDialog;
    public AddBeneficiaryDataModel beneficiaryModel;
    public View beneficiaryView;
    public String pinTypeLabel, tpin;
    public FragmentActivity fragmentManager;
    /**
     * Built at the end of onCreateView. onClick tests each one for null before calling validate.
     */
    public FormValidator jnkValidator, otherBankValidator, mmidValidator;
    public OtpCountDownTimer otpTimer;
    /**
     * Raised by one for each ResendService reply, whatever its status. The resend link works while
     * the count is below 3.
     */
    public int resendCount = 0;
    /**
     * Parsed when the fragment is constructed. The same assignment stores the raw session string
     * in pinTypeLabel, so the TPIN prompt shows that length; a session value of "4" gives
     * pinLength 4 and a prompt starting "Enter 4". A non-numeric value throws
     * NumberFormatException here.
     */
    public int pinLength = Integer.parseInt(pinTypeLabel = SessionManager.getInstance().getPinLength());
    public PinEntryEditText tpinEditText;

    /**
     * Sends the TPIN check under the tag validateTPinService. The three branches differ only in
     * the IFSC argument (ifscCode for another bank, the literal "null" otherwise) and the MMID
     * argument (mmidValue only for MMID). When no kind flag is set, nothing is sent.
     */
    public static void validateTpin(AddPayeeFragment addPayeeFragment, String pin, String payeeTypeCode) {
        if (addPayeeFragment.isKdccPayee)
            addPayeeFragment.sendRequest(addPayeeFragment.getActivity(), (new BeneficiaryRequest(addPayeeFragment.getActivity(), BaseRequest.SubAction.ValidateTpinFIS, BaseRequest.Action.ValidateTpinFIS)).buildValidateTpin(pin, addPayeeFragment.payeeName, addPayeeFragment.accountNumber, "null", addPayeeFragment.getFavouriteFlag(), addPayeeFragment.payeeNickName, payeeTypeCode, "null", "ADDBENEFICIARY"), "", addPayeeFragment.getString(R.string.please_wait), "validateTPinService");
        else if (addPayeeFragment.isOtherBankPayee)
            addPayeeFragment.sendRequest(addPayeeFragment.getActivity(), (new BeneficiaryRequest(addPayeeFragment.getActivity(), BaseRequest.SubAction.ValidateTpinFIS, BaseRequest.Action.ValidateTpinFIS)).buildValidateTpin(pin, addPayeeFragment.payeeName, addPayeeFragment.accountNumber, addPayeeFragment.ifscCode, addPayeeFragment.getFavouriteFlag(), addPayeeFragment.payeeNickName, payeeTypeCode, "null", "ADDBENEFICIARY"), "", addPayeeFragment.getString(R.string.please_wait), "validateTPinService");
        else if (addPayeeFragment.isMmidPayee)
            addPayeeFragment.sendRequest(addPayeeFragment.getActivity(), (new BeneficiaryRequest(addPayeeFragment.getActivity(), BaseRequest.SubAction.ValidateTpinFIS, BaseRequest.Action.ValidateTpinFIS)).buildValidateTpin(pin, addPayeeFragment.payeeName, addPayeeFragment.accountNumber, "null", addPayeeFragment.getFavouriteFlag(), addPayeeFragment.payeeNickName, payeeTypeCode, addPayeeFragment.mmidValue, "ADDBENEFICIARY"), "", addPayeeFragment.getString(R.string.please_wait), "validateTPinService");
    }

    /**
     * Forwards its arguments unchanged to validateTpin, so adding a payee always begins with the
     * TPIN check.
     */
    public static void addPayee(AddPayeeFragment fragment, String pin, String payeeTypeCode) { validateTpin(fragment, pin, payeeTypeCode); }

    /**
     * The reply, tagged validateOTPService, is handled in onResponse: status "00" closes the OTP
     * sheet and calls addBeneficiary.
     */
    public static void validateOtp(AddPayeeFragment addPayeeFragment, String otp) {
        addPayeeFragment.sendRequest(addPayeeFragment.getActivity(), (new BeneficiaryRequest(addPayeeFragment.getActivity(), BaseRequest.SubAction.ValidateOTPFIS, BaseRequest.Action.ValidateOTPFIS)).buildValidateOtp(otp), "", addPayeeFragment.getString(R.string.please_wait), "validateOTPService");
    }

    /**
     * Builds the rows for the success screen from beneficiaryModel. It runs after onResponse has
     * stored transactionTime in the model, because the DATE row reads it. Account numbers are
     * masked, the MMID kind shows MMID and mobile rows instead of account rows, and the list is
     * empty when no kind flag is set.
     */
    public final List<SuccessModel.FieldItem> buildSuccessFields() {
        ArrayList<SuccessModel.FieldItem> successFields = new ArrayList<>();
        if (isKdccPayee) {
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.PAYEE_TYPE, beneficiaryModel.payeeType));
            final String mask = AppUtils.maskAccountNumber(beneficiaryModel.accountNumber);
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.ACCOUNT_NUMBER, mask));
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.PAYEE_NAME, beneficiaryModel.payeeName));
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.PAYEE_NICK_NAME, beneficiaryModel.payeeNickName));
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.ACCOUNT_TYPE, beneficiaryModel.accountType));
            // transactionTime comes from the UpdateBeneficiary reply and is written just before
            // this method is called.
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.DATE, beneficiaryModel.transactionTime));
        } else if (isOtherBankPayee) {
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.PAYEE_TYPE, beneficiaryModel.payeeType));
            final String mask = AppUtils.maskAccountNumber(beneficiaryModel.accountNumber);
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.ACCOUNT_NUMBER, mask));
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.PAYEE_NAME, beneficiaryModel.payeeName));
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.PAYEE_NICK_NAME, beneficiaryModel.payeeNickName));
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.IFSC_CODE, beneficiaryModel.ifscCode));
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.ACCOUNT_TYPE, beneficiaryModel.accountType));
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.DATE, beneficiaryModel.transactionTime));
        } else if (isMmidPayee) {
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.PAYEE_TYPE, beneficiaryModel.payeeType));
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.MMID, beneficiaryModel.mmid));
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.PAYEE_NAME, beneficiaryModel.payeeName));
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.PAYEE_NICK_NAME, beneficiaryModel.payeeNickName));
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.MOBILE_NUMBER, beneficiaryModel.mobileNumber));
            successFields.add(new SuccessModel.FieldItem(SuccessModel.Fields.DATE, beneficiaryModel.transactionTime));
        }
        return successFields;
    }

    /**
     * Asks the server for the name registered to an account or to an MMID and mobile pair, under
     * the tag NameValidationIMPS. The request is assembled by hand: an input object nested under
     * "inputParam" inside the outer request parameters. The reply writes the returned name into
     * the payee-name field.
     */
    public final void requestNameValidation(String transactionType, String accountNo, String ifscCode, String mmId, String mobileNo, String payeeName) {
        String accountType = this.accountType;
        // accountType is set by the accountHolderName reply. A null value keeps the previous
        // default, which starts as "SAVINGS".
        if (accountType != null) {
            this.defaultAccountType = accountType;
        }
        FragmentActivity activity = getActivity();
        BaseRequest.Action action;
        BeneficiaryRequest beneficiaryRequest = new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.NameValidationIMPS,
                action = BaseRequest.Action.NameValidationIMPS);
        // The session value stored under "FKDC" is sent as mobileNo in both the inner and the
        // outer parameters.
        String registeredMobile = SessionManager.getInstance().getValue("FKDC");
        String payeeAccountType = this.defaultAccountType;
        // A fresh input object replaces any earlier one on the request, and the local name points
        // to the same object.
        JSONObject inputParams = beneficiaryRequest.inputParams = new JSONObject();
        try {
            inputParams.put("payerName", SessionManager.getInstance().getValue("VFKS"));
            beneficiaryRequest.inputParams.put("fromAccountNo", "");
            beneficiaryRequest.inputParams.put("customerId", SessionManager.getInstance().getValue("THMD"));
            beneficiaryRequest.inputParams.put("action", action);
            beneficiaryRequest.inputParams.put("language", "en_US");
            beneficiaryRequest.inputParams.put("entityId", "RAJ");
            beneficiaryRequest.inputParams.put("mobileNo", registeredMobile);
            // This input-level account type is fixed. The payee's own type goes into payeeDetails
            // in the ACCOUNT branch.
            beneficiaryRequest.inputParams.put("accountType", "SAVINGS");
            beneficiaryRequest.inputParams.put("txnId", AppUtils.generateTransactionId());
            beneficiaryRequest.inputParams.put("payerMmid", "");
            beneficiaryRequest.inputParams.put("ifsc", "");
            beneficiaryRequest.inputParams.put("remarks", "");
            beneficiaryRequest.inputParams.put("paymentMode", transactionType);
            // "IMPSP2P" builds MOBILE details from the mobile number and MMID, and every other
            // mode builds ACCOUNT details from account, IFSC and account type. onClick passes
            // "IMPSP2P" for MMID payees and "IMPSP2A" for other-bank payees.
            if (transactionType.equalsIgnoreCase("IMPSP2P")) {
                beneficiaryRequest.inputParams.put("payeeDetails", BeneficiaryRequest.buildPayeeDetails("", mobileNo, "", mmId, payeeName, "", "MOBILE"));
            } else {
                beneficiaryRequest.inputParams.put("payeeDetails", BeneficiaryRequest.buildPayeeDetails(accountNo, "", ifscCode, "", payeeName, payeeAccountType, "ACCOUNT"));
            }
            // The inner object is nested under "inputParam", and the customer id, device id,
            // entity and mobile are repeated at the outer level.
            beneficiaryRequest.requestParams.put("inputParam", beneficiaryRequest.inputParams);
            beneficiaryRequest.requestParams.put("customerId", SessionManager.getInstance().getValue("THMD"));
            beneficiaryRequest.requestParams.put("deviceId", DeviceUtils.getDeviceId(BeneficiaryRequest.context));
            beneficiaryRequest.requestParams.put("entityId", "RAJ");
            beneficiaryRequest.requestParams.put("mobileNo", registeredMobile);
        } catch (JSONException e) {
            // the request is sent with the parameters filled in so far
        }
        sendRequest(activity, beneficiaryRequest.requestParams, "", getString(R.string.please_wait), "NameValidationIMPS");
    }

    /**
     * Callers pass exactly one true value, which keeps the three flags exclusive.
     */
    public final void setPayeeType(boolean isKdccType, boolean isOtherType, boolean isMmidType) {
        this.isKdccPayee = isKdccType;
        this.isOtherBankPayee = isOtherType;
        this.isMmidPayee = isMmidType;
    }

    /**
     * Payee type, name and nickname rows are always shown.
     */
    public final void setDetailVisibility(boolean showAccountNumber, boolean showMmid, boolean showIfsc, boolean showAccountType, boolean showMobileNumber) {
        // Each flag shows or hides both the label and the value of its row, and GONE collapses the
        // hidden rows. The views must already be bound, which showConfirmDialog does just before
        // it calls this.
        this.payeeTypeLabel.setVisibility(View.VISIBLE);
        this.payeeTypeValue.setVisibility(View.VISIBLE);
        this.accountNumberLabel.setVisibility(showAccountNumber ? View.VISIBLE : View.GONE);
        this.accountNumberValue.setVisibility(showAccountNumber ? View.VISIBLE : View.GONE);
        this.mmIdLabel.setVisibility(showMmid ? View.VISIBLE : View.GONE);
        this.mmIdValue.setVisibility(showMmid ? View.VISIBLE : View.GONE);
        this.payeeNameLabel.setVisibility(View.VISIBLE);
        this.payeeNameValue.setVisibility(View.VISIBLE);
        this.payeeNickNameLabel.setVisibility(View.VISIBLE);
        this.payeeNickNameValue.setVisibility(View.VISIBLE);
        this.ifscCodeLabel.setVisibility(showIfsc ? View.VISIBLE : View.GONE);
        this.ifscCodeValue.setVisibility(showIfsc ? View.VISIBLE : View.GONE);
        this.accountTypeLabel.setVisibility(showAccountType ? View.VISIBLE : View.GONE);
        this.accountTypeValue.setVisibility(showAccountType ? View.VISIBLE : View.GONE);
        this.mobileNumberLabel.setVisibility(showMobileNumber ? View.VISIBLE : View.GONE);
        this.mobileNumberValue.setVisibility(showMobileNumber ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing when no dialog was created or it is already closed. Both Volley callbacks call
     * it first.
     */
    public final void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing())
            this.progressDialog.dismiss();
    }

    /**
     * Inflates a new confirm sheet, rebinds the summary rows to it, and copies the current form
     * entries into the payee fields and into a new beneficiaryModel. Later requests send these
     * copies, so edits made after the sheet opens are sent only if the sheet is opened again. The
     * confirm button opens the TPIN sheet.
     */
    public final void showConfirmDialog() {
        View sheetView = this.getLayoutInflater().inflate(R.layout.bottom_fragment_confirm_payee, null);
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        Button btnConfirmPayee = sheetView.findViewById(R.id.btnConfirmPayee);
        this.payeeTypeLabel = sheetView.findViewById(R.id.lblPayeeType);
        this.payeeTypeValue = sheetView.findViewById(R.id.tvPayeeTypeVal);
        this.accountNumberLabel = sheetView.findViewById(R.id.lblAccountNumber);
        this.accountNumberValue = sheetView.findViewById(R.id.tvAccountNumberVal);
        this.mmIdLabel = sheetView.findViewById(R.id.lblMmId);
        this.mmIdValue = sheetView.findViewById(R.id.tvMmIdVal);
        this.payeeNameLabel = sheetView.findViewById(R.id.lblPayeeName);
        this.payeeNameValue = sheetView.findViewById(R.id.tvPayeeNameVal);
        this.payeeNickNameLabel = sheetView.findViewById(R.id.lblPayeeNickName);
        this.payeeNickNameValue = sheetView.findViewById(R.id.tvPayeeNickNameVal);
        this.ifscCodeLabel = sheetView.findViewById(R.id.lblIFSCCode);
        this.ifscCodeValue = sheetView.findViewById(R.id.tvIfscCodeVal);
        this.accountTypeLabel = sheetView.findViewById(R.id.lblAccountType);
        this.accountTypeValue = sheetView.findViewById(R.id.tvAccountTypeVal);
        this.mobileNumberLabel = sheetView.findViewById(R.id.lblMobileNumber);
        this.mobileNumberValue = sheetView.findViewById(R.id.tvMobileNumberVal);
        // The values come from the layout of the selected kind; each branch reads only the inputs
        // that its layout has.
        if (this.isKdccPayee) {
            setDetailVisibility(true, false, false, true, false);
            this.accountNumber = TextUtils2.getFieldText(this.jnkAccountNumber);
            this.payeeName = TextUtils2.getFieldText(this.jnkPayeeName);
            this.payeeNickName = TextUtils2.getFieldText(this.jnkPayeeNickName);
            // This is the label that the accountHolderName reply fills, so the own-bank account
            // type is whatever the lookup returned.
            selectedAccountType = accountTypeText.getText().toString();
            this.accountNumberValue.setText(AppUtils.maskAccountNumber(this.accountNumber));
            this.payeeNameValue.setText(payeeName);
            this.payeeNickNameValue.setText(payeeNickName);
            this.accountTypeValue.setText(selectedAccountType);
            this.payeeTypeValue.setText(this.bankName);
            // The model also receives the IFSC, MMID and mobile fields as they stand, including
            // values this branch did not read.
            fillBeneficiaryModel(accountNumber, payeeName, payeeNickName, selectedAccountType, payeeTypeCode, bankName, ifscCode, mmidValue, mobileNumber);
        } else if (this.isOtherBankPayee) {
            setDetailVisibility(true, false, true, true, false);
            this.accountNumber = TextUtils2.getFieldText(this.otherBankAccountNumber);
            this.payeeName = TextUtils2.getFieldText(this.otherBankPayeeName);
            this.payeeNickName = TextUtils2.getFieldText(this.otherPayeeNickName);
            // onClick rejects spinner position 0, the "Account Type" placeholder, before this
            // sheet opens, so a real type is read here.
            selectedAccountType = this.otherAccountTypeSpinner.getSelectedItem().toString().trim();
            this.ifscCode = TextUtils2.getFieldText(this.otherIfscCode);
            this.accountNumberValue.setText(AppUtils.maskAccountNumber(this.accountNumber));
            this.payeeNameValue.setText(payeeName);
            this.payeeNickNameValue.setText(payeeNickName);
            this.accountTypeValue.setText(selectedAccountType);
            this.payeeTypeValue.setText(this.bankName);
            this.ifscCodeValue.setText(this.ifscCode);
            fillBeneficiaryModel(accountNumber, payeeName, payeeNickName, selectedAccountType, payeeTypeCode, bankName, ifscCode, mmidValue, mobileNumber);
        } else if (this.isMmidPayee) {
            // MMID payees show the MMID and mobile rows and hide account, IFSC and account type.
            // accountNumber and selectedAccountType keep whatever they held before, and
            // addBeneficiary does not send them for this kind.
            setDetailVisibility(false, true, false, false, true);
            this.payeeName = TextUtils2.getFieldText(this.mmidPayeeName);
            this.payeeNickName = TextUtils2.getFieldText(this.mmidPayeeNickName);
            this.mmidValue = TextUtils2.getFieldText(this.mmidNumber);
            this.mobileNumber = TextUtils2.getFieldText(this.mmidMobileNumber);
            this.payeeNickNameValue.setText(payeeNickName);
            this.payeeNameValue.setText(payeeName);
            this.payeeTypeValue.setText(this.bankName);
            this.mmIdValue.setText(this.mmidValue);
            this.mobileNumberValue.setText(this.mobileNumber);
            fillBeneficiaryModel(accountNumber, payeeName, payeeNickName, selectedAccountType, payeeTypeCode, bankName, ifscCode, mmidValue, mobileNumber);
        }
        // The confirm sheet is closed before the TPIN sheet opens. The PIN field is capped at
        // pinLength characters. The TPIN sheet cannot be cancelled by back or an outside tap, so it
        // closes only through btnClose or the listeners attached here.
        btnConfirmPayee.setOnClickListener(v -> {
            dialog.dismiss();
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
            tpinDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
            TextView tvPin = dialogView.findViewById(R.id.tvEnterTPin);
            // The prompt uses the raw pin-length string kept in pinTypeLabel.
            tvPin.setText("Enter " + pinTypeLabel + " " + getString(R.string.str_enter_digit_mtpin));
            Button submitpin = dialogView.findViewById(R.id.btnConfirmPayee);
            tpinEditText = dialogView.findViewById(R.id.etAddPayeePin);
            ImageView btnClose = dialogView.findViewById(R.id.btnClose);
            TextView enteredMTpinText = dialogView.findViewById(R.id.tvMTPIN);
            tpinEditText.setMaxLength(pinLength);
            tpinEditText.addTextChangedListener(new TransactionPinTextWatcher(AddPayeeFragment.this, enteredMTpinText));
            tpinEditText.setOnEditorActionListener(new TransactionPinSubmitListener(AddPayeeFragment.this));
            submitpin.setOnClickListener(new TransactionPinClickListener(AddPayeeFragment.this));
            btnClose.setOnClickListener(new DismissClickListener(AddPayeeFragment.this));
            tpinDialog.setContentView(dialogView);
            tpinDialog.setCancelable(false);
            tpinDialog.show();
        });
        // The confirm sheet's own close button only dismisses it, and nothing is sent.
        sheetView.findViewById(R.id.btnClose).setOnClickListener(new DismissDialogListener(dialog));
        dialog.setContentView(sheetView);
        dialog.setCancelable(false);
        try {
            // design_bottom_sheet is the Material container inside the dialog. Expanding it shows
            // the whole summary instead of a peek height.
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        } catch (Exception e) {
            // the sheet is shown collapsed if it cannot be expanded
        }
        dialog.show();
    }

    public final void showJnkLayout() {
        jnkLayout.setVisibility(View.VISIBLE);
        otherBankLayout.setVisibility(View.GONE);
        mmidLayout.setVisibility(View.GONE);
        clearFields(otherBankLayout, mmidLayout);
    }

    public final void showMmidLayout() {
        jnkLayout.setVisibility(View.GONE);
        otherBankLayout.setVisibility(View.GONE);
        mmidLayout.setVisibility(View.VISIBLE);
        clearFields(jnkLayout, otherBankLayout);
    }

    public final void showOtherBankLayout() {
        jnkLayout.setVisibility(View.GONE);
        otherBankLayout.setVisibility(View.VISIBLE);
        ArrayAdapter<String> accountTypeAdapter = new ArrayAdapter<>(
                getContext(),
                android.R.layout.simple_spinner_dropdown_item,
                accountTypeOptions
        );
        otherAccountTypeSpinner.setAdapter(accountTypeAdapter);
        mmidLayout.setVisibility(View.GONE);
        clearFields(jnkLayout, mmidLayout);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the IFSC search screen
        if (requestCode == 300)
            if (data != null) {
                // resultCode is not checked; any reply carrying an "ifsc" extra fills the field,
                // and that also fires the IFSC TextWatcher added in onCreateView.
                if (data.hasExtra("ifsc"))
                    otherIfscCode.setText(data.getStringExtra("ifsc"));
                else
                    AppUtils.showMessage(this.beneficiaryView, this.getContext(), "IFSC not fetched");
            }
    }

    /**
     * Builds a new OTP sheet each time it is called and starts a new countdown. The length shown
     * and enforced is parsed from AppConfig's otpLength string on each use.
     */
    public final void showOtpDialog(String otpText) {
        View otpView = getLayoutInflater().inflate(R.layout.dialog_otp_verification, null);
        otpDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        Button btnConfirmPayee = otpView.findViewById(R.id.btnConfirmPayee);
        final TextView tvOtp = otpView.findViewById(R.id.tvEnterOtp);
        // With an otpLength of "6", the prompt reads "Enter 6 digit OTP" and the field accepts at
        // most 6 characters.
        tvOtp.setText("Enter " + AppConfig.getInstance().otpLength + " digit OTP");
        otpEditText = otpView.findViewById(R.id.etAddPayeeOtp);
        otpEditText.setMaxLength(Integer.parseInt(AppConfig.getInstance().otpLength));
        ImageView btnClose = otpView.findViewById(R.id.btnClose);
        resendOtpText = otpView.findViewById(R.id.tvOtpResend);
        final TextView tvOtpText = otpView.findViewById(R.id.tvOtp);
        otpCountDownText = otpView.findViewById(R.id.tvOtpCountDown);
        TextView tvOtpBSMobileNo = otpView.findViewById(R.id.tvOtpBsMobileNo);
        // The prompt shows the session value under "FKDC", passed through the masking helper.
        tvOtpBSMobileNo.setText(getResources().getString(R.string.enter_otp_sent_to_number,
                AppUtils.maskMobileNumber(SessionManager.getInstance().getValue("FKDC"))));
        // The timer is cancelled by the close button, by OTP success, by a successful add, and on
        // each successful resend, which replaces it.
        this.otpTimer = new OtpCountDownTimer(this);
        this.otpTimer.start();
        resendOtpText.setPaintFlags(resendOtpText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        resendOtpText.setOnClickListener(RESEND -> {
            // Each user action on the sheet resets the session timeout first.
            SessionTimeOutService.resetTimer();
            // at most three resends before the flow is closed
            if (resendCount < 3) {
                // The old entry is cleared before the new code is requested. The resend count
                // rises only when the reply arrives, in onResponse.
                otpEditText.setText("");
                // The resend carries the same payee details as the TPIN check. Only the other-bank
                // branch sends ifscCode, and only the MMID branch sends mmidValue and
                // mobileNumber.
                if (AddPayeeFragment.this.isKdccPayee)
                    sendRequest(getActivity(), (new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService)).buildResendOtp(payeeName, SessionManager.getInstance().getValue("FKDC"), accountNumber, "null", getFavouriteFlag(), payeeNickName, payeeTypeCode, "null", "null", "ADDBENEFICIARY"), "", getString(R.string.please_wait), "ResendService");
                else if (AddPayeeFragment.this.isOtherBankPayee)
                    sendRequest(getActivity(), (new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService)).buildResendOtp(payeeName, SessionManager.getInstance().getValue("FKDC"), accountNumber, ifscCode, getFavouriteFlag(), payeeNickName, payeeTypeCode, "null", "null", "ADDBENEFICIARY"), "", getString(R.string.please_wait), "ResendService");
                else if (AddPayeeFragment.this.isMmidPayee)
                    sendRequest(getActivity(), (new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService)).buildResendOtp(payeeName, SessionManager.getInstance().getValue("FKDC"), "null", "null", getFavouriteFlag(), payeeNickName, payeeTypeCode, mmidValue, mobileNumber, "ADDBENEFICIARY"), "", getString(R.string.please_wait), "ResendService");
            } else {
                // Confirming this ResendOTP dialog makes onErrorDialogConfirmed finish the host
                // activity.
                AppUtils.showErrorDialog(getActivity(), this, getString(R.string.resend_otp_message), ErroDialogTag.ResendOTP, getString(R.string.str_ok), "");
            }
        });
        otpEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // With an otpLength of 6, five characters keep the secondary colour and the sixth
                // switches the label and the field to colorPrimaryDark.
                if (s.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                    tvOtpText.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                    otpEditText.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                } else {
                    tvOtpText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    otpEditText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
            }

            @Override
            public final void afterTextChanged(Editable s) {

            }
        });
        // The keyboard action repeats the checks of the confirm button. Returning false leaves the
        // event unconsumed, so the editor's default handling still runs.
        otpEditText.setOnEditorActionListener((v, actionId, event) -> {
            SessionTimeOutService.resetTimer();
            enteredOtp = otpEditText.getText().toString();
            // Order of checks: an empty entry shows an alert, a short entry shows a toast, and
            // only an entry of full length is sent. With an otpLength of 6, "1234" shows the
            // toast.
            if (TextUtils.isEmpty(enteredOtp))
                AppUtils.showAlert(getActivity(), getResources().getString(R.string.str_empty_otp));
            else if (enteredOtp.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                Toast.makeText(getActivity(), "Please enter " + AppConfig.getInstance().otpLength + " digit OTP", Toast.LENGTH_SHORT).show();
            } else
                validateOtp(AddPayeeFragment.this, enteredOtp);
            return false;
        });
        btnConfirmPayee.setOnClickListener(view -> {
            SessionTimeOutService.resetTimer();
            enteredOtp = otpEditText.getText().toString();
            if (TextUtils.isEmpty(enteredOtp))
                AppUtils.showAlert(getActivity(), getResources().getString(R.string.str_empty_otp));
            else if (enteredOtp.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                Toast.makeText(getActivity(), "Please enter " + AppConfig.getInstance().otpLength + " digit OTP", Toast.LENGTH_SHORT).show();
            } else
                validateOtp(AddPayeeFragment.this, enteredOtp);
        });
        btnClose.setOnClickListener(view -> {
            SessionTimeOutService.resetTimer();
            // The countdown is stopped before the sheet closes, so it does not keep running for a
            // sheet that is gone.
            if (AddPayeeFragment.this.otpTimer != null)
                AddPayeeFragment.this.otpTimer.cancel();
            AddPayeeFragment.this.otpDialog.dismiss();
        });
        otpDialog.setContentView(otpView);
        otpDialog.setCancelable(false);
        otpDialog.show();
    }

    /**
     * Sends one request tagged with volleyTag, which onResponse and onErrorResponse read back to
     * pick a branch. The message argument is passed where ProgressDialog.show takes its title and
     * title where it takes its message, so callers that pass "" and please_wait show please_wait
     * as the dialog text. Without a network, the request is not queued, any open progress dialog
     * is closed and no_network is shown.
     */
    public final void sendRequest(Context context, JSONObject requestData, String message, String title, String volleyTag) {
        if (AppUtils.isNetworkAvailable(context)) {
            Activity mActivity = getActivity();
            // getActivity returns null when the fragment is detached, and the instanceof test then
            // fails, so no dialog is shown for a detached or finishing activity.
            if (mActivity instanceof Activity && !mActivity.isFinishing()) {
                progressDialog = ProgressDialog.show(mActivity, message, title, true);
                progressDialog.setCancelable(false);
            }
            volleyRequestManager = RequestManager.getInstance(context);
            volleyRequestManager.addRequest(volleyTag, requestData, this, this, getActivity(), beneficiaryView);
        } else {
            dismissProgress();
            AppUtils.showMessage(beneficiaryView, getActivity(), getString(R.string.no_network));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, the field defaults stand: own-bank kind and no favourite.
        Bundle args = this.getArguments();
        if (args != null) {
            this.payeeType = args.getString("PayeeType");
            this.isFavouriteFlag = args.getString("IsFav");
            // "KDCC", "OTHER" and "MMID" are matched ignoring case. A missing or unknown value
            // leaves the flags as they were, which is own-bank on a new fragment.
            if (this.payeeType != null && this.payeeType.equalsIgnoreCase("KDCC")) {
                this.isKdccPayee = true;
                this.isOtherBankPayee = false;
                this.isMmidPayee = false;
            } else if (this.payeeType != null && this.payeeType.equalsIgnoreCase("OTHER")) {
                this.isKdccPayee = false;
                this.isOtherBankPayee = true;
                this.isMmidPayee = false;
            } else if (this.payeeType != null && this.payeeType.equalsIgnoreCase("MMID")) {
                this.isKdccPayee = false;
                this.isOtherBankPayee = false;
                this.isMmidPayee = true;
            }
            // Only "Y" or "y" marks the payee as favourite; a null or any other value clears it.
            if (this.isFavouriteFlag != null && this.isFavouriteFlag.equalsIgnoreCase("Y")) {
                this.isFavourite = true;
            } else {
                this.isFavourite = false;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The host must be an AppCompatActivity, because the toolbar setup below casts getActivity
        // to it.
        this.rootView = inflater.inflate(R.layout.fragment_add_payee, container, false);
        this.toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(this.toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.str_add_new_payee);
        View view = this.rootView;
        this.resources = getResources();
        this.payeeTypeGroup = view.findViewById(R.id.payeeTypeGroup);
        this.proceedButton = view.findViewById(R.id.btnProceedAddPayee);
        this.infoButton = view.findViewById(R.id.imgInfo);
        this.infoButton.setOnClickListener(this);
        this.proceedButton.setOnClickListener(this);
        this.jnkLayout = view.findViewById(R.id.jnklayout);
        this.otherBankLayout = view.findViewById(R.id.otherBanklayout);
        this.mmidLayout = view.findViewById(R.id.mmidlayout);
        this.jnkAccountNumber = view.findViewById(R.id.etJnkAccountNumber);
        this.jnkPayeeName = view.findViewById(R.id.etJnkPayeeName);
        this.jnkPayeeNickName = view.findViewById(R.id.etJnkPayeeNickName);
        this.accountTypeText = view.findViewById(R.id.tvJnkAccTypeVal);
        this.otherBankAccountNumber = view.findViewById(R.id.etOtherBankAccountNumber);
        this.otherBankConfirmAccountNumber = view.findViewById(R.id.etOtherBankConfirmAccountNumber);
        this.otherBankPayeeName = view.findViewById(R.id.etOtherBankPayeeName);
        this.otherPayeeNickName = view.findViewById(R.id.etOtherPayeeNickName);
        this.otherIfscCode = view.findViewById(R.id.etOtherIfscCode);
        this.branchNameText = view.findViewById(R.id.txtbranchname);
        this.mmidNumber = view.findViewById(R.id.etMmId);
        this.mmidPayeeName = view.findViewById(R.id.etMmIdPayeeName);
        this.mmidPayeeNickName = view.findViewById(R.id.etMmIdPayeeNickName);
        this.mmidMobileNumber = view.findViewById(R.id.etMmIdMobileNumber);
        // The account types come from the session value under "xyz", split on commas, with a
        // placeholder at index 0. "SAVINGS,CURRENT" gives ["Account Type", "SAVINGS", "CURRENT"].
        // The value must not be null, since split is called on it.
        String categories = SessionManager.getInstance().getValue("xyz");
        this.accountTypeOptions = new ArrayList<>(Arrays.asList(categories.split(",")));
        this.accountTypeOptions.add(0, "Account Type");
        this.otherAccountTypeSpinner = view.findViewById(R.id.spnOtherAccountType);
        this.beneficiaryView = view.findViewById(R.id.addBeneficiaryView);
        this.favouriteCheckBox = view.findViewById(R.id.checkBoxAddPayeeFavourite);
        this.favouriteCheckBox.setOnClickListener(this);
        this.checkBenefText = view.findViewById(R.id.tv_checkBenef);
        this.checkBenefText.setOnClickListener(this);
        this.ifscSearchIcon = view.findViewById(R.id.ivSearch);
        this.checkBenefText.setVisibility(View.VISIBLE);
        this.ifscSearchIcon.setVisibility(View.VISIBLE);
        this.ifscSearchIcon.setOnClickListener(this);
        // Sets the request code and the display label for the chosen kind, shows its layout, and
        // passes the matching radio button to the group's onClick so the group reflects the
        // starting kind.
        if (this.isKdccPayee) {
            this.payeeTypeCode = "KOL";
            this.bankName = "Sample Cooperative";
            this.setPayeeType(true, false, false);
            this.showJnkLayout();
            payeeTypeGroup.onClick(view.findViewById(R.id.payeeTypeJnk_rb));
        } else if (this.isOtherBankPayee) {
            this.payeeTypeCode = "ACCOUNT";
            this.bankName = "Other Bank";
            this.setPayeeType(false, true, false);
            this.showOtherBankLayout();
            payeeTypeGroup.onClick(view.findViewById(R.id.payeeTypeOther_rb));
        } else if (this.isMmidPayee) {
            this.payeeTypeCode = "MOBILE";
            this.bankName = "MMID";
            this.setPayeeType(false, false, true);
            this.showMmidLayout();
            payeeTypeGroup.onClick(view.findViewById(R.id.mmid_rb));
        }
        // The MMID radio button is shown only when AppConfig enables MMID. A fragment opened with
        // the MMID kind still shows its MMID layout.
        if (AppConfig.getInstance().mmidEnabled) {
            view.findViewById(R.id.mmid_rb).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.mmid_rb).setVisibility(View.GONE);
        }
        // This runs after the layout switch because showJnkLayout and the other show methods call
        // clearFields, which unchecks the box and clears isFavourite.
        if ("Y".equalsIgnoreCase(this.isFavouriteFlag)) {
            this.favouriteCheckBox.setChecked(this.isFavourite = true);
        } else {
            this.favouriteCheckBox.setChecked(false);
        }
        // The three radio buttons get dedicated listener objects, and the account field gets both
        // a text watcher and a focus listener.
        view.findViewById(R.id.mmid_rb).setOnClickListener(new TransactionTypeClickListener(this));
        view.findViewById(R.id.payeeTypeOther_rb).setOnClickListener(new OtherTypeClickListener(this));
        view.findViewById(R.id.payeeTypeJnk_rb).setOnClickListener(new JnkTypeClickListener(this));
        this.jnkAccountNumber.addTextChangedListener(new JnkAccountTextWatcher(this));
        this.jnkAccountNumber.setOnFocusChangeListener(new JnkAccountFocusListener(this));
        this.otherAccountTypeSpinner.setOnItemSelectedListener(new AccountTypeSelectionListener(this));
        // SMSListener keeps the OTP length and a callback built around this fragment in static
        // fields; onDestroyView clears the listener again.
        final int otpLength = Integer.parseInt(AppConfig.getInstance().otpLength);
        final OtpSmsCallback callback = new OtpSmsCallback(this);
        SMSListener.otpLength = otpLength;
        SMSListener.listener = callback;
        this.otherIfscCode.addTextChangedListener(new IfscTextWatcher(this));
        this.getContext().getResources().getDrawable(R.drawable.ic_action_check);
        // fragmentManager holds the host activity, and every validator below is built with it.
        this.fragmentManager = this.getActivity();
        // form validators for the three payee types
        this.jnkValidator = new FormValidator(this.fragmentManager);
        ValidatorWrapper jnkAccountField = new ValidatorWrapper(jnkAccountNumber);
        jnkAccountField.addValidator(new RequiredFieldValidator(fragmentManager, getString(R.string.str_valid_acct)));
        this.jnkValidator.addField(jnkAccountField);
        ValidatorWrapper jnkPayeeNameField = new ValidatorWrapper(this.jnkPayeeName);
        jnkPayeeNameField.addValidator(new RequiredFieldValidator(fragmentManager, getString(R.string.str_valid_payee_name)));
        this.jnkValidator.addField(jnkPayeeNameField);
        ValidatorWrapper jnkPayeeNickNameField = new ValidatorWrapper(this.jnkPayeeNickName);
        jnkPayeeNickNameField.addValidator(new RequiredFieldValidator(fragmentManager, getString(R.string.str_valid_payee_nick_name)));
        this.jnkValidator.addField(jnkPayeeNickNameField);
        this.otherBankValidator = new FormValidator(this.fragmentManager);
        ValidatorWrapper otherAccountField = new ValidatorWrapper(this.otherBankAccountNumber);
        otherAccountField.addValidator(new RequiredFieldValidator(fragmentManager, getString(R.string.str_valid_acct)));
        this.otherBankValidator.addField(otherAccountField);
        ValidatorWrapper otherConfirmAccountField = new ValidatorWrapper(this.otherBankConfirmAccountNumber);
        otherConfirmAccountField.addValidator(new RequiredFieldValidator(fragmentManager, getString(R.string.str_valid_acct)));
        this.otherBankValidator.addField(otherConfirmAccountField);
        ValidatorWrapper otherPayeeNameField = new ValidatorWrapper(this.otherBankPayeeName);
        otherPayeeNameField.addValidator(new RequiredFieldValidator(fragmentManager, getString(R.string.str_valid_payee_name)));
        this.otherBankValidator.addField(otherPayeeNameField);
        ValidatorWrapper otherPayeeNickNameField = new ValidatorWrapper(this.otherPayeeNickName);
        otherPayeeNickNameField.addValidator(new RequiredFieldValidator(fragmentManager, getString(R.string.str_valid_payee_nick_name)));
        this.otherBankValidator.addField(otherPayeeNickNameField);
        ValidatorWrapper otherIfscField = new ValidatorWrapper(this.otherIfscCode);
        otherIfscField.addValidator(new RequiredFieldValidator(fragmentManager, getString(R.string.str_valid_ifsc_code)));
        otherIfscField.addValidator(new IfscFormatValidator(fragmentManager));
        otherIfscField.addValidator(new LengthValidator(fragmentManager, 11, getString(R.string.str_valid_ifsc_code)));
        this.otherBankValidator.addField(otherIfscField);
        this.mmidValidator = new FormValidator(fragmentManager);
        ValidatorWrapper mmidField = new ValidatorWrapper(mmidNumber);
        mmidField.addValidator(new RequiredFieldValidator(fragmentManager, getString(R.string.str_valid_mmid)));
        mmidField.addValidator(new LengthValidator(fragmentManager, 7, getResources().getString(R.string.str_invalid_mmid)));
        this.mmidValidator.addField(mmidField);
        ValidatorWrapper mmidPayeeNameField = new ValidatorWrapper(mmidPayeeName);
        mmidPayeeNameField.addValidator(new RequiredFieldValidator(fragmentManager, getString(R.string.str_valid_payee_name)));
        this.mmidValidator.addField(mmidPayeeNameField);
        ValidatorWrapper mmidPayeeNickNameField = new ValidatorWrapper(mmidPayeeNickName);
        mmidPayeeNickNameField.addValidator(new RequiredFieldValidator(fragmentManager, getString(R.string.str_valid_payee_nick_name)));
        this.mmidValidator.addField(mmidPayeeNickNameField);
        ValidatorWrapper mmidMobileField = new ValidatorWrapper(this.mmidMobileNumber);
        mmidMobileField.addValidator(new RequiredFieldValidator(this.fragmentManager, this.getString(R.string.str_valid_mobno)));
        mmidMobileField.addValidator(new LengthValidator(this.fragmentManager, 10, this.getResources().getString(R.string.str_invalid_mobile)));
        this.mmidValidator.addField(mmidMobileField);
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // The static SMS callback is cleared before the view goes, so a later SMS does not reach
        // this fragment's fields.
        SMSListener.listener = null;
        super.onDestroyView();
    }

    @Override
    public final void onErrorDialogConfirmed(ErroDialogTag tag) {
        // ResendOTP finishes the activity and leaves the flow. AddPayeeError clears the own-bank
        // account and name, re-enables the name field locked by the account lookup, and moves
        // focus to the account field. InvalidOTP clears the OTP entry.
        if (tag == ErroDialogTag.ResendOTP) {
            Activity dActivity = this.getActivity();
            Objects.requireNonNull(dActivity);
            dActivity.finish();
        } else if (tag == ErroDialogTag.AddPayeeError) {
            this.jnkAccountNumber.setText("");
            this.jnkPayeeName.setText("");
            this.jnkPayeeName.setEnabled(true);
            this.jnkAccountNumber.requestFocus();
        } else if (tag == ErroDialogTag.InvalidOTP) {
            // The OTP field exists only after showOtpDialog has run, hence the null check.
            if (AddPayeeFragment.this.otpEditText != null) {
                AddPayeeFragment.this.otpEditText.setText("");
            }
        }
    }

    @Override
    public final void onErrorDialogCancelled(ErroDialogTag tag) {

    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The progress dialog is closed for every failed request. Only the tag
        // "ValidateBeneficiary" also stops the OTP timer and closes the OTP sheet.
        dismissProgress();
        // Throws if no request was ever sent through sendRequest; the tag itself is read from the
        // static RequestManager.currentRequest.
        Objects.requireNonNull(volleyRequestManager);
        String subAction = RequestManager.currentRequest.tag.toString();
        if (subAction.equalsIgnoreCase("ValidateBeneficiary")) {
            if (this.otpTimer != null) {
                this.otpTimer.cancel();
            }
            if (this.otpDialog != null) {
                this.otpDialog.dismiss();
            }
        }
    }

    @Override
    public final void onResponse(Object result) {
        // Each branch below reads "status": "00" is success, and "01" and any other value show the
        // server's "msg". The chain of else branches reads the same tag again at each level, so
        // exactly one tag handler runs.
        JSONObject response = (JSONObject) result;
        dismissProgress();
        try {
            String message, mRrn, subAction;
            JSONObject jResponse = response;
            // Replies may wrap their payload in "data". For {"data":{"status":"00"}}, jResponse
            // becomes the inner object.
            if (response.has("data")) {
                jResponse = response.getJSONObject("data");
            }
            Objects.requireNonNull(volleyRequestManager);
            subAction = RequestManager.currentRequest.tag.toString();
            // A passed TPIN check opens the OTP sheet when the user model has OTP enabled ("Y",
            // any case). Otherwise the payee is added at once, using the code and account type
            // from the confirm sheet.
            if (subAction.equalsIgnoreCase("validateTPinService")) {
                if (jResponse.has("status") && jResponse.getString("status").equals("00")) {
                    String otpText = "";
                    if (jResponse.has("responseParameter")) {
                        JSONObject responseParameter = jResponse.getJSONObject("responseParameter");
                        otpText = responseParameter.optString("otp");
                    }
                    if (UserModel.getInstance().otpEnabled.equalsIgnoreCase("Y")) {
                        showOtpDialog(otpText);
                    } else {
                        addBeneficiary(payeeTypeCode, selectedAccountType);
                    }
                } else if (jResponse.has("status") && jResponse.getString("status").equals("01")) {
                    // A rejected TPIN clears the PIN entry so the user can retype it in the
                    // still-open sheet. Status "01" and any other value are handled the same way.
                    tpinEditText.setText("");
                    message = jResponse.getString("msg");
                    AppUtils.showMessage(rootView, getActivity(), message);
                } else {
                    tpinEditText.setText("");
                    message = jResponse.getString("msg");
                    AppUtils.showMessage(rootView, getActivity(), message);
                }
            } else {
                Objects.requireNonNull(volleyRequestManager);
                subAction = RequestManager.currentRequest.tag.toString();
                if (subAction.equalsIgnoreCase("validateOTPService")) {
                    // On success the countdown and the sheet are closed before the add request
                    // goes out. On failure the sheet stays open for another try.
                    if (jResponse.has("status") && jResponse.getString("status").equals("00")) {
                        if (otpTimer != null) {
                            otpTimer.cancel();
                        }
                        if (otpDialog != null) {
                            otpDialog.dismiss();
                        }
                        addBeneficiary(payeeTypeCode, selectedAccountType);
                    } else if (jResponse.has("status") && jResponse.getString("status").equals("01")) {
                        message = jResponse.getString("msg");
                        // InvalidOTP makes onErrorDialogConfirmed clear the OTP field once the
                        // dialog is acknowledged.
                        AppUtils.showErrorDialog(this.getContext(), this, message, ErroDialogTag.InvalidOTP, getString(R.string.btn_ok), "");
                    } else {
                        message = jResponse.getString("msg");
                        AppUtils.showErrorDialog(this.getContext(), this, message, ErroDialogTag.InvalidOTP, getString(R.string.btn_ok), "");
                    }
                } else {
                    Objects.requireNonNull(volleyRequestManager);
                    subAction = RequestManager.currentRequest.tag.toString();
                    if (subAction.equalsIgnoreCase("UpdateBeneficiary")) {
                        // Success is acted on only when responseParameter is present. The model
                        // gets transactionTime and the message before buildSuccessFields reads
                        // them.
                        if (jResponse.has("status") && jResponse.getString("status").equals("00")) {
                            message = jResponse.getString("msg");
                            if (jResponse.has("responseParameter")) {
                                JSONObject responseParameter = jResponse.getJSONObject("responseParameter");
                                mRrn = responseParameter.getString("rrn");
                                beneficiaryModel.transactionTime = responseParameter.getString("transactionTime");
                                beneficiaryModel.message = message;
                                // The new payee joins the signed-in customer's payees, so the
                                // payee tabs list it.
                                UserModel.getInstance().beneficiaries.add(new JsonMapper().fromJson(responseParameter.getJSONObject("beneficiary").toString(), Beneficiary.class));
                                Bundle successBundle = new Bundle();
                                successBundle.putParcelable("keySuccessData", new SuccessModel(ResponseTypeTag.SUCCESS, SuccessViewType.DETAILED, false, message, mRrn, buildSuccessFields()));
                                successBundle.putBoolean("hideToolbar", true);
                                // SuccessFragment is loaded with this fragment's id as the
                                // container, and the bundle asks it to hide the toolbar.
                                RootConstants.loadFragment(getActivity().getSupportFragmentManager(), new SuccessFragment(), getId(), successBundle);
                                // Only the own-bank and other-bank forms are cleared here, and the
                                // favourite choice is reset with them.
                                clearFields(jnkLayout, otherBankLayout);
                                if (otpTimer != null) {
                                    otpTimer.cancel();
                                }
                                if (otpDialog != null) {
                                    otpDialog.dismiss();
                                }
                            }
                        } else if (jResponse.has("status") && jResponse.getString("status").equals("01")) {
                            message = jResponse.getString("msg");
                            AppUtils.showMessage(rootView, getActivity(), "" + message);
                        } else {
                            message = jResponse.getString("msg");
                            AppUtils.showMessage(rootView, getActivity(), "" + message);
                        }
                    } else {
                        Objects.requireNonNull(volleyRequestManager);
                        subAction = RequestManager.currentRequest.tag.toString();
                        // Reply to the own-bank account lookup. The account type it returns is
                        // shown in the label that showConfirmDialog reads, is checked against
                        // "LOANS" by onClick, and becomes the payee type in requestNameValidation.
                        if (subAction.equalsIgnoreCase("accountHolderName")) {
                            String customerName;
                            if (jResponse.has("status") && jResponse.getString("status").equals("00")) {
                                if (jResponse.has("responseParameter")) {
                                    JSONObject responseParameter = jResponse.getJSONObject("responseParameter");
                                    customerName = responseParameter.optString("customerName");
                                    // An empty customerName leaves the name field editable. A
                                    // returned name locks it until onErrorDialogConfirmed re-enables
                                    // it for AddPayeeError.
                                    if (!customerName.isEmpty()) {
                                        jnkPayeeName.setText(customerName);
                                        jnkPayeeName.setEnabled(false);
                                    }
                                    // optString gives "" when the key is missing, so the label is
                                    // blanked rather than left with an earlier type.
                                    accountType = responseParameter.optString("accountType");
                                    accountTypeText.setText(accountType);
                                }
                            } else if (jResponse.has("status") && jResponse.getString("status").equals("01")) {
                                message = jResponse.getString("msg");
                                // AddPayeeError makes onErrorDialogConfirmed clear the account number
                                // and payee name, and return focus to the account field.
                                AppUtils.showErrorDialog(getActivity(), this, message, ErroDialogTag.AddPayeeError, getString(R.string.str_ok), "");
                            } else {
                                message = jResponse.getString("msg");
                                AppUtils.showMessage(rootView, getActivity(), message);
                            }
                        } else {
                            Objects.requireNonNull(volleyRequestManager);
                            subAction = RequestManager.currentRequest.tag.toString();
                            if (subAction.equalsIgnoreCase("ResendService")) {
                                // Every resend reply counts, failed ones included. After three
                                // replies, the next tap on resend shows the ResendOTP dialog
                                // instead of sending.
                                resendCount = resendCount + 1;
                                if (jResponse.has("status") && jResponse.getString("status").equals("00")) {
                                    if (jResponse.has("responseParameter")) {
                                        JSONObject responseParameter = jResponse.getJSONObject("responseParameter");
                                        // getString throws JSONException when a key is missing, so
                                        // a reply without "otp" or "transactionTime" skips the
                                        // timer restart and ends in the catch below. The same
                                        // holds for the address fields in the IFSC branch.
                                        responseParameter.getString("otp");
                                        beneficiaryModel.transactionTime = responseParameter.getString("transactionTime");
                                        // The old countdown is stopped and a new one started, so
                                        // the timer runs again from the beginning and the resend
                                        // link stays visible.
                                        otpTimer.cancel();
                                        resendOtpText.setVisibility(View.VISIBLE);
                                        otpTimer = new OtpCountDownTimer(this);
                                        otpTimer.start();
                                    }
                                } else if (jResponse.has("status") && jResponse.getString("status").equals("01")) {
                                    message = jResponse.getString("msg");
                                    AppUtils.showMessage(rootView, getActivity(), message);
                                } else {
                                    message = jResponse.getString("msg");
                                    AppUtils.showMessage(rootView, getActivity(), "" + message);
                                }
                            } else {
                                Objects.requireNonNull(volleyRequestManager);
                                subAction = RequestManager.currentRequest.tag.toString();
                                // A verified IFSC shows the branch name. A rejected one hides the
                                // branch line and clears the IFSC field, which fires the IFSC
                                // watcher again.
                                if (subAction.equalsIgnoreCase("validateIfscService")) {
                                    if (jResponse.has("status") && jResponse.getString("status").equals("00")) {
                                        if (jResponse.has("responseParameter")) {
                                            JSONObject responseParameter = jResponse.getJSONObject("responseParameter");
                                            responseParameter.getString("address");
                                            responseParameter.getString("city");
                                            String branchName = responseParameter.getString("branchName");
                                            responseParameter.getString("state");
                                            responseParameter.getString("BANK_NAME");
                                            responseParameter.getString("rrn");
                                            branchNameText.setText(branchName);
                                            branchNameText.setVisibility(View.VISIBLE);
                                        }
                                    } else if (jResponse.has("status") && jResponse.getString("status").equals("01")) {
                                        branchNameText.setText("");
                                        branchNameText.setVisibility(View.GONE);
                                        otherIfscCode.setText("");
                                        message = jResponse.getString("msg");
                                        AppUtils.showMessage(rootView, getActivity(), message);
                                    } else {
                                        branchNameText.setText("");
                                        otherIfscCode.setText("");
                                        branchNameText.setVisibility(View.GONE);
                                        message = jResponse.getString("msg");
                                        AppUtils.showMessage(rootView, getActivity(), "" + message);
                                    }
                                } else {
                                    Objects.requireNonNull(volleyRequestManager);
                                    subAction = RequestManager.currentRequest.tag.toString();
                                    if (subAction.equalsIgnoreCase("NameValidationIMPS")) {
                                        if (jResponse.has("status") && jResponse.getString("status").equals("00")) {
                                            if (jResponse.has("responseParameter")) {
                                                JSONObject responseParameter = jResponse.getJSONObject("responseParameter");
                                                // The name comes from RESULT.MASKNAME and defaults
                                                // to "". It goes into the MMID or the other-bank
                                                // name field, depending on the current kind.
                                                JSONObject data = responseParameter.getJSONObject("RESULT");
                                                String customerName = data.optString("MASKNAME", "");
                                                (isMmidPayee ? mmidPayeeName : otherBankPayeeName).setText(customerName);
                                                // The toast uses the host activity held in
                                                // fragmentManager as its context.
                                                Toast.makeText(fragmentManager, "success", Toast.LENGTH_SHORT).show();
                                            }
                                        } else if (jResponse.has("status") && jResponse.getString("status").equals("01")) {
                                            message = jResponse.getString("msg");
                                            AppUtils.showMessage(rootView, getActivity(), message);
                                        } else {
                                            message = jResponse.getString("msg");
                                            AppUtils.showMessage(rootView, getActivity(), "" + message);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // malformed responses are ignored
        }
    }

    @Override
    public final void onClick(View view) {
        // One handler serves the proceed button, the favourite box, the help icon, the IFSC
        // search, the kind radios and the check-beneficiary link, told apart by view id.
        switch (view.getId()) {
            case R.id.btnProceedAddPayee:
                if (isKdccPayee) {
                    // The raw entry is read before validation, so the length check below sees the
                    // same text the validator checked.
                    accountNumber = jnkAccountNumber.getText().toString();
                    if (jnkValidator != null && jnkValidator.validate()) {
                        // The validators run first, then a minimum of 5 characters. An account of
                        // "1234" passes the required check but shows str_valid_acct. Accounts
                        // whose lookup returned "LOANS" are refused before the confirm sheet
                        // opens.
                        if (accountNumber.length() < 5) {
                            AppUtils.showMessage(this.rootView, this.getActivity(), this.getString(R.string.str_valid_acct));
                        } else if (this.accountType != null && accountType.equalsIgnoreCase("LOANS")) {
                            AppUtils.showMessage(this.rootView, this.getActivity(), this.getString(R.string.str_loan_Payee_restrict));
                        } else {
                            this.showConfirmDialog();
                        }
                    }
                } else if (isOtherBankPayee) {
                    // Other-bank checks, in order: validators, at least 5 characters, account and
                    // confirmation equal ignoring case, and a spinner choice other than the
                    // placeholder at position 0.
                    accountNumber = otherBankAccountNumber.getText().toString();
                    confirmAccountNumber = otherBankConfirmAccountNumber.getText().toString();
                    if (otherBankValidator != null && otherBankValidator.validate()) {
                        if (accountNumber.length() < 5) {
                            AppUtils.showMessage(rootView, getActivity(), getString(R.string.str_valid_acct));
                        } else if (!accountNumber.equalsIgnoreCase(confirmAccountNumber)) {
                            AppUtils.showMessage(rootView, getActivity(), getString(R.string.account_not_match));
                        } else if (otherAccountTypeSpinner.getSelectedItemPosition() == 0) {
                            AppUtils.showMessage(rootView, getActivity(), getString(R.string.select_account_type));
                        } else {
                            showConfirmDialog();
                        }
                    }
                } else if (isMmidPayee) {
                    // MMID payees rely only on their validator before the confirm sheet opens.
                    if (this.mmidValidator != null && this.mmidValidator.validate()) {
                        this.showConfirmDialog();
                    }
                }
                break;
            case R.id.checkBoxAddPayeeFavourite:
                // The favourite choice is taken from the checkbox on click; code that checks or
                // clears the box sets isFavourite along with it.
                isFavourite = favouriteCheckBox.isChecked();
                break;
            case R.id.imgInfo: {
                Activity activity = getActivity();
                Objects.requireNonNull(activity);
                // The help text pops up anchored at the info button.
                AppUtils.showHelpPopup(activity, resources.getString(R.string.add_payee_help_text), infoButton);
                break;
            }
            case R.id.ivSearch: {
                // Request code 300 is the one onActivityResult matches. An empty "ifsc" extra is
                // passed to the search screen.
                Intent ifscIntent = new Intent(this.getActivity(), SearchIFSCActivity.class);
                ifscIntent.putExtra("ifsc", "");
                startActivityForResult(ifscIntent, 300);
                break;
            }
            // Radio cases set the kind flags and swap the layout; each swap clears the two hidden
            // forms and the favourite choice.
            case R.id.mmid_rb:
                setPayeeType(false, false, true);
                showMmidLayout();
                break;
            case R.id.payeeTypeJnk_rb:
                setPayeeType(true, false, false);
                showJnkLayout();
                break;
            case R.id.payeeTypeOther_rb:
                setPayeeType(false, true, false);
                showOtherBankLayout();
                break;
            case R.id.tv_checkBenef:
                // Other-bank needs an account of at least 5 characters, a matching confirmation
                // and an IFSC of at least 11 characters before asking with "IMPSP2A". A
                // 10-character IFSC shows str_valid_ifsc_code. MMID needs an MMID of at least 7
                // and a mobile of at least 10 characters before asking with "IMPSP2P". The
                // own-bank kind does nothing here.
                if (isOtherBankPayee) {
                    String payeeName = otherBankPayeeName.getText().toString().length() != 0 ? otherBankPayeeName.getText().toString() : "";
                    String enteredAccount = otherBankAccountNumber.getText().toString();
                    String confirmAccount = otherBankConfirmAccountNumber.getText().toString();
                    if (otherBankAccountNumber.getText().toString().length() < 5) {
                        AppUtils.showMessage(rootView, getActivity(), getString(R.string.str_valid_acct));
                    } else if (!enteredAccount.equalsIgnoreCase(confirmAccount)) {
                        AppUtils.showMessage(rootView, getActivity(), getString(R.string.account_not_match));
                    } else if (otherIfscCode.getText().toString().length() < 11) {
                        AppUtils.showMessage(rootView, getActivity(), getString(R.string.str_valid_ifsc_code));
                    } else {
                        this.requestNameValidation("IMPSP2A", otherBankAccountNumber.getText().toString(), otherIfscCode.getText().toString(), "", "", payeeName);
                    }
                } else if (isMmidPayee) {
                    String payeeName = mmidPayeeName.getText().toString().length() != 0 ? mmidPayeeName.getText().toString() : "";
                    if (mmidNumber.getText().toString().length() < 7) {
                        AppUtils.showMessage(rootView, getActivity(), getString(R.string.str_valid_mmid));
                    } else if (mmidMobileNumber.getText().toString().length() < 10) {
                        AppUtils.showMessage(rootView, getActivity(), getString(R.string.str_valid_mobno));
                    } else {
                        this.requestNameValidation("IMPSP2P", "", "", mmidNumber.getText().toString(), mmidMobileNumber.getText().toString(), payeeName);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the add request under the tag UpdateBeneficiary, whose success reply opens the success
     * screen. Every branch sends the session value under "FKDC", the favourite flag and the tpin
     * field. The progress dialog shows please_wait with str_adding_bene as its title.
     */
    public final void addBeneficiary(String payeeTypeCode, String selectedAccountType) {
        if (this.isKdccPayee) {
            // The account type sent is the selectedAccountType argument, which callers pass as
            // the type the confirm sheet showed. The MMID branch sends the literal "null" for
            // account number and IFSC, plus mmidValue and mobileNumber.
            this.sendRequest(this.getActivity(), (new BeneficiaryRequest(this.getActivity(), BaseRequest.SubAction.AddBeneficiary, BaseRequest.Action.AddBeneficiary)).buildAddBeneficiary(payeeName, SessionManager.getInstance().getValue("FKDC"), accountNumber, "null", getFavouriteFlag(), payeeNickName, tpin, payeeTypeCode, selectedAccountType, "null", "null"), getString(R.string.str_adding_bene), getString(R.string.please_wait), "UpdateBeneficiary");
        } else if (this.isOtherBankPayee) {
            // Other-bank differs from own-bank only by sending ifscCode in place of the literal
            // "null".
            this.sendRequest(this.getActivity(), (new BeneficiaryRequest(this.getActivity(), BaseRequest.SubAction.AddBeneficiary, BaseRequest.Action.AddBeneficiary)).buildAddBeneficiary(payeeName, SessionManager.getInstance().getValue("FKDC"), accountNumber, ifscCode, getFavouriteFlag(), payeeNickName, tpin, payeeTypeCode, selectedAccountType, "null", "null"), getString(R.string.str_adding_bene), getString(R.string.please_wait), "UpdateBeneficiary");
        } else if (this.isMmidPayee) {
            // MMID sends an empty account type along with the values described above.
            this.sendRequest(this.getActivity(), (new BeneficiaryRequest(this.getActivity(), BaseRequest.SubAction.AddBeneficiary, BaseRequest.Action.AddBeneficiary)).buildAddBeneficiary(payeeName, SessionManager.getInstance().getValue("FKDC"), "null", "null", getFavouriteFlag(), payeeNickName, tpin, payeeTypeCode, "", mmidValue, mobileNumber), getString(R.string.str_adding_bene), getString(R.string.please_wait), "UpdateBeneficiary");
        }
    }

    /**
     * Clears every EditText and resets every Spinner to position 0 in both containers, descending
     * into nested groups. A nested group is passed as both arguments, so its children go through
     * both loops. Direct EditText children of the first container, and every nested one, are
     * re-enabled, which undoes the name lock set by the account lookup. Direct EditText children
     * of the second container keep their enabled state.
     */
    public final void clearFields(ViewGroup container1, ViewGroup container2) {
        int childCount1 = container1.getChildCount();
        int i;
        int childCount2;
        for (i = 0; i < childCount1; ++i) {
            View child = container1.getChildAt(i);
            if (child instanceof EditText) {
                EditText editText = (EditText) child;
                editText.setText("");
                editText.setEnabled(true);
                // Clearing the error removes any validator message left on the field.
                editText.setError(null);
            }
            if (child instanceof Spinner) {
                Spinner spinner = (Spinner) child;
                spinner.setSelection(0);
            }
            // The favourite box is unchecked once per child, with the choice it shows, so a
            // container with no children leaves both untouched.
            favouriteCheckBox.setChecked(false);
            isFavourite = false;
            // Recursion covers wrapped inputs such as a TextInputEditText inside its layout; empty
            // groups are skipped.
            if (child instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) child;
                childCount2 = viewGroup.getChildCount();
                if (childCount2 > 0)
                    clearFields(viewGroup, viewGroup);
            }
        }
        // The second container is cleared the same way, except that its direct EditText children
        // are not re-enabled.
        childCount1 = container2.getChildCount();
        for (i = 0; i < childCount1; ++i) {
            View child = container2.getChildAt(i);
            if (child instanceof EditText) {
                EditText editText = (EditText) child;
                editText.setText("");
                editText.setError(null);
            }
            if (child instanceof Spinner) {
                Spinner spinner = (Spinner) child;
                spinner.setSelection(0);
            }
            this.favouriteCheckBox.setChecked(false);
            isFavourite = false;
            if (child instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) child;
                childCount2 = viewGroup.getChildCount();
                if (childCount2 > 0)
                    clearFields(viewGroup, viewGroup);
            }
        }
    }

    /**
     * Creates a new model on each call, so nothing from an earlier confirmation carries over. The
     * bank label is stored as payeeType and becomes the PAYEE_TYPE row on the success screen.
     * transactionTime and message are filled in later from server replies.
     */
    public final void fillBeneficiaryModel(String singlePayeeAccount, String payeeName, String payeeNick, String accountType, String payeeTypeCode, String bankName, String ifsc, String mmId, String mobileNo) {
        this.beneficiaryModel = new AddBeneficiaryDataModel();
        this.beneficiaryModel.accountNumber = singlePayeeAccount;
        this.beneficiaryModel.payeeName = payeeName;
        this.beneficiaryModel.payeeNickName = payeeNick;
        this.beneficiaryModel.accountType = accountType;
        this.beneficiaryModel.payeeTypeCode = payeeTypeCode;
        this.beneficiaryModel.payeeType = bankName;
        this.beneficiaryModel.ifscCode = ifsc;
        this.beneficiaryModel.mmid = mmId;
        this.beneficiaryModel.mobileNumber = mobileNo;
    }

    /**
     * Sent with the TPIN check, each resend and the add request; it reflects isFavourite at the
     * time of sending.
     */
    public final String getFavouriteFlag() {
        return isFavourite ? "Y" : "N";
    }
}
