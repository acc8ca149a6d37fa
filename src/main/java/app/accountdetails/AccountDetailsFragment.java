/*
 * Loads one account's details from the server, turns the JSON into label/value rows chosen by the
 * account type code, and shows them in a RecyclerView, or a warning text when there are no rows.
 * onCreateView binds the views and starts the AccountDetailsService call. Its reply fills
 * accDetailsList through buildAccountDetails, setMmidValue then updates or appends the MMID row,
 * and showAccountDetails binds the adapter. Later actions reuse the same list and the one
 * requestManager field, so each reply is matched to the service name that sendRequest passed on.
 * OtpCountDownTimer drives the OTP dialog's countdown through the fragment's public view fields.
 */
package app.accountdetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.account.AccountInfoActivity;
import com.misanor.kdcc.account.TDClosureActivity;
import com.misanor.kdcc.account.model.AccDetails;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import app.device.DeviceInfo;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.AutoReadOTP.SMSListener;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.DialogActionListener;
import com.infrasofttech.rajguru.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import accounts.AccountRequest;
import adapters.AccountDetailsAdapter;
import request.BeneficiaryRequest;
import requests.ServiceRequestBuilder;
import callbacks.AccountInfoCallback;
import core.AppConfig;
import network.RequestManager;
import crypto.CryptoUtils;
import device.DeviceUtils;
import json.JsonMapper;
import session.SessionManager;
import spinner.AccountSpinnerAdapter;
import app.payee.DismissDialogListener;

/**
 * Shows the details of one account, picked by accountModel, with detailsType choosing which extra
 * actions apply. It also handles MMID generate and cancel, the primary-account switch, and
 * term-deposit closure, which runs TPIN check, then OTP check, then the closure request. Every
 * successful response arrives in onResponse, which branches on the service name of the request
 * manager's current request. Every failed request arrives in onErrorResponse.
 */
public final class AccountDetailsFragment extends Fragment implements Response.ErrorListener, Response.Listener<JSONObject>,
        DialogActionListener, AccountInfoActivity.AccountDetailsHost, AccountDetailsAdapter.OnDetailClickListener {
    /**
     * Set by sendRequest each time a request goes out. onResponse reads the service name of its
     * current request to choose a branch.
     */
    public RequestManager requestManager;
    /**
     * Taken from the host activity in onAttach, and only when the context is an
     * AccountInfoActivity. onResponse reports true to refreshAccount after details load, and
     * onErrorResponse reports false on any failure.
     */
    public AccountInfoCallback callback;

    /**
     * Points at this fragment itself and is set in onCreate. It is passed to
     * AppUtils.showErrorDialog so that onErrorDialogConfirmed receives the dialog's tag.
     */
    public AccountDetailsFragment dialogHost;
    /**
     * Cast from getActivity in onCreate, so the host must be an AccountInfoActivity. setMmidValue
     * uses it to resolve the switch tint colours.
     */
    public AccountInfoActivity activity;
    /**
     * Rows shown by the adapter. buildAccountDetails creates the list anew, and the MMID, cancel
     * and limit handlers then edit it in place, finding rows by label or by last position.
     */
    public ArrayList<AccDetails> accDetailsList;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * The account shown, given to the constructor. Its number and type code drive every request
     * and choose which rows are built.
     */
    public AccountModel accountModel;
    public TextView warningText;
    /**
     * Compared with "FD Details" and "RD Details" to show the closure link. In closeTdAccount any
     * value other than "FD Details" sends the RD request type.
     */
    public String detailsType;
    public AccountDetailsAdapter adapter;
    public TextView tdClosureText;
    public SwitchCompat primarySwitch;
    public LinearLayout primaryAccountLayout;
    /**
     * Sent as depositAccNum in the closure request. closeTdAccount reads whatever value it holds
     * at that moment.
     */
    public String depositAccNum;
    /**
     * Filled in showTdClosureConfirmation. Its first entry is a placeholder whose number is the
     * text "Account Number", and the user's accounts follow it.
     */
    public Spinner accountSpinner;
    public ArrayList<AccountModel> accountModels;
    /**
     * Replaced each time the OTP dialog opens or a resend succeeds. The OTP success branch and the
     * close button cancel it.
     */
    public OtpCountDownTimer countDownTimer;//countdown timer
    /**
     * Bound from the OTP dialog layout. OtpCountDownTimer writes the remaining "mm : ss" text
     * here.
     */
    public TextView countDownText;
    /**
     * Hidden by the timer while it ticks and shown again when it finishes or is reset.
     */
    public TextView resendText;
    /**
     * Counts ResendService replies. showOtpDialog sets it back to 0, and the resend link stops
     * sending once it reaches 3.
     */
    public int resendCount = 0;
    /**
     * Copied from the AccountDetailsService reply before buildAccountDetails runs, because the LAA
     * branch reads it from here and not from the details object.
     */
    public String loanExpiryDate;
    /**
     * Read from the session once, when the fragment object is built. The confirm button checks
     * input against this value, while the editor action reads AppConfig's otpLength each time. A
     * non-numeric length makes construction throw NumberFormatException.
     */
    public int otpLength = Integer.parseInt(SessionManager.getInstance().getOtpLength());
    /**
     * closeTdAccount encrypts this into credData, so it must hold the entered TPIN before the OTP
     * check succeeds.
     */
    public String tpin;
    /**
     * Dismissed when the TPIN check returns status 00, just before the OTP dialog opens.
     */
    public BottomSheetDialog tdClosureDialog;
    public BottomSheetDialog otpDialog;
    /**
     * Cleared by onResponse whenever the TPIN check does not return 00, so the user can type it
     * again.
     */
    public PinEntryEditText tpinEntry;
    public PinEntryEditText otpEntry;
    /**
     * The last OTP text read from the entry field by the keyboard action or the confirm button.
     */
    public String otp;
    /**
     * Captured in onCreateView. buildAccountDetails and setMmidValue read row labels from it, so
     * neither may run before the view is created.
     */
    public Resources resources;
    /**
     * The inflated layout. Snackbars anchor to it, and it is handed to RequestManager.send.
     */
    public View rootView;

    /**
     * Takes the account and details type directly instead of through fragment arguments, and the
     * lint check for that pattern is suppressed.
     */
    @SuppressLint("ValidFragment")
    public AccountDetailsFragment(AccountModel accountModel, String detailsType) {
        this.accountModel = accountModel;
        this.detailsType = detailsType;
    }

    /**
     * Builds the TPIN check with the PIN encrypted as credData and sends it as
     * validateTPinService. In onResponse, status 00 dismisses the closure sheet and opens the OTP
     * dialog. Any other status clears the TPIN entry and shows the server message.
     */
    public static void validateTpin(AccountDetailsFragment fragment, String tpin) {
        BeneficiaryRequest request = new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.ValidateTpinFIS, BaseRequest.Action.ValidateTpinFIS);
        JSONObject inputParams = request.inputParams = new JSONObject();
        try {
            // entityId appears both inside inputParam and at the top level of the body, as in the
            // other requests built in this class.
            inputParams.put("entityId", "ENTITY_ID");
            request.inputParams.put("mobileNo", SessionManager.getInstance().getValue("FKDC"));
            request.inputParams.put("language", "en_US");
            request.inputParams.put("customerId", SessionManager.getInstance().getValue("THMD"));
            request.inputParams.put("deviceId", DeviceUtils.getDeviceId(BeneficiaryRequest.context));
            request.inputParams.put("credData", CryptoUtils.encrypt(tpin));
            request.inputParams.put("serviceId", "AddBeneficiary");
            request.body.put("inputParam", request.inputParams);
            request.body.put("entityId", "ENTITY_ID");
        } catch (JSONException e) {
        }
        // The service name given here is the key that onResponse matches to route the reply.
        fragment.sendRequest(fragment.getActivity(), request.body, fragment.getString(R.string.please_wait), "validateTPinService");
    }

    /**
     * Sends the entered OTP as validateOTPService. Only status 00 on this reply calls
     * closeTdAccount, so a closure needs both the TPIN check and the OTP check to pass first.
     */
    public static void validateOtp(AccountDetailsFragment fragment, String otp) {
        fragment.sendRequest(fragment.getActivity(), (new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.ValidateOTPFIS, BaseRequest.Action.ValidateOTPFIS)).withOtp(otp), fragment.getString(R.string.please_wait), "validateOTPService");
    }

    /**
     * Replaces accDetailsList with a new list whose rows depend on the account type code. SBA and
     * CAA get five basic rows. CCA and ODA add the balance and two masked limits. LAA gets loan
     * rows, and TDA gets fixed or recurring deposit rows chosen by sub type. Every field goes
     * through getJsonValue, so a missing or blank field shows as N/A, and amounts are formatted
     * only when they are not N/A. A null model, null type code or any other type returns an empty
     * list here.
     */
    public final List<AccDetails> buildAccountDetails(String accStatus, JSONObject details) {
        accDetailsList = new ArrayList<>();
        String value;
        String formatted;
        if (accountModel != null && accountModel.getAccTypeCode() != null) {
            // SBA and CAA skip to the short list in the else branch below.
            if (!accountModel.getAccTypeCode().equalsIgnoreCase("SBA") && !accountModel.getAccTypeCode().equalsIgnoreCase("CAA")) {
                if ((accountModel.getAccTypeCode().equalsIgnoreCase("CCA") || accountModel.getAccTypeCode().equalsIgnoreCase("ODA"))) {
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_account_type), getJsonValue(details, "accountType")));
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_account_status), accStatus));
                    String balanceLabel = resources.getString(R.string.str_available_balance);
                    // The balance comes from the model, not the reply. A null, empty or
                    // unparseable balance leaves N/A. For example "1500.5" is parsed to a double
                    // and passed to AppUtils.formatCurrency.
                    String avBal = "N/A";
                    try {
                        String balance = accountModel.getBalance();
                        if (balance != null && balance.length() > 0) {
                            avBal = AppUtils.formatCurrency(Double.parseDouble(balance));
                        }
                    } catch (Exception e) {
                    }
                    accDetailsList.add(new AccDetails(balanceLabel, avBal));
                    // The limits start masked. A tap on one sends BalanceEnquiryService, whose
                    // response replaces them, finding the rows by these same labels.
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_available_limit), "₹ XXXX"));
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_sanction_limit), "₹ XXXX"));
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_branch_address), getJsonValue(details, "branchAddress")));
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_ifsc_code), getJsonValue(details, "ifsc")));
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_customer_id), SessionManager.getInstance().getValue("THMD")));

                } else if (accountModel.getAccTypeCode().equalsIgnoreCase("LAA")) {
                    // Loan and deposit accounts hide the primary-account switch, and setMmidValue
                    // skips these types as well.
                    primaryAccountLayout.setVisibility(View.GONE);
                    // value and formatted are reused scratch variables. Tenure is read into
                    // formatted before emiAmount overwrites value, so a tenure of "24" still ends
                    // up as "24 Months" below.
                    value = getJsonValue(details, "loanAmount");
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_loan_amount), !value.equalsIgnoreCase("N/A") ? formatAmount(value) : value));
                    value = getJsonValue(details, "interestRate");
                    // A rate of "7.5" shows as "7.5%p.a.", and N/A stays as it is.
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_interest_rate), !value.equalsIgnoreCase("N/A") ? value + "%p.a." : value));
                    formatted = getJsonValue(details, "tenure");
                    value = getJsonValue(details, "emiAmount");
                    accDetailsList.add(new AccDetails("EMI Date", getJsonValue(details, "nextEmiDate")));
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_emi_amount), !value.equalsIgnoreCase("N/A") ? formatAmount(value) : value));
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_tenure), !formatted.equalsIgnoreCase("N/A") ? formatted + " Months" : formatted));
                    accDetailsList.add(new AccDetails("Account Status", accStatus));
                    // Comes from the field set in onResponse, where optString gives an empty
                    // string if the key is absent. N/A is not substituted here.
                    accDetailsList.add(new AccDetails("Loan Expiry Date", loanExpiryDate));
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_loan_approved_date), getJsonValue(details, "loanApprovedDate")));
                } else if (accountModel.getAccTypeCode().equalsIgnoreCase("TDA") && accountModel.getAccSubType().equalsIgnoreCase("Fixed/Other Deposit")) {
                    primaryAccountLayout.setVisibility(View.GONE);
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_deposit_scheme), getJsonValue(details, "depositScheme")));
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_branch_name_code), getJsonValue(details, "branchCode")));
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_acc_opening_date), getJsonValue(details, "accountOpeningDate")));
                    value = getJsonValue(details, "linkedAccount");
                    // A linked account number longer than 8 characters that matches a cached
                    // account is masked by maskAccount. Other numbers are shown as received.
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_linked_account), !value.equalsIgnoreCase("N/A") ? maskAccount(value) : value));
                    value = getJsonValue(details, "principalAmount");
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_principal_amount), !value.equalsIgnoreCase("N/A") ? formatAmount(value) : value));
                    value = getJsonValue(details, "interestAccruedTillDate");
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_interest_accrued_till_date), !value.equalsIgnoreCase("N/A") ? formatAmount(value) : value));
                    value = getJsonValue(details, "interestRate");
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_interest_rate), !value.equalsIgnoreCase("N/A") ? value + "%p.a." : value));
                    value = getJsonValue(details, "maturityDate");
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_Maturity_date), value));
                    value = getJsonValue(details, "maturityAmount");
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_Maturity_amount), !value.equalsIgnoreCase("N/A") ? formatAmount(value) : value));
                } else if (accountModel.getAccTypeCode().equalsIgnoreCase("TDA") && accountModel.getAccSubType().equalsIgnoreCase("Recurring Deposit")) {
                    primaryAccountLayout.setVisibility(View.GONE);
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_deposit_scheme), getJsonValue(details, "depositScheme")));
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_branch_name_code), getJsonValue(details, "branchCode")));
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_acc_opening_date), getJsonValue(details, "accountOpeningDate")));
                    value = getJsonValue(details, "linkedAccount");
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_linked_account), !value.equalsIgnoreCase("N/A") ? maskAccount(value) : value));
                    value = getJsonValue(details, "principalAmount");
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_principal_amount), !value.equalsIgnoreCase("N/A") ? formatAmount(value) : value));
                    value = getJsonValue(details, "interestAccruedTillDate");
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_interest_accrued_till_date), !value.equalsIgnoreCase("N/A") ? formatAmount(value) : value));
                    value = getJsonValue(details, "interestRate");
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_interest_rate), !value.equalsIgnoreCase("N/A") ? value + "%p.a." : value));
                    value = getJsonValue(details, "installmentDepositAmount");
                    // The installment gets a per-month suffix: "500" becomes the formatted amount
                    // followed by "/month".
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_Installment_deposit_amount), !value.equalsIgnoreCase("N/A") ? formatAmount(value) + "/month" : value));
                    value = getJsonValue(details, "maturityDate");
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_Maturity_date), value));
                    value = getJsonValue(details, "maturityAmount");
                    accDetailsList.add(new AccDetails(resources.getString(R.string.str_Maturity_amount), !value.equalsIgnoreCase("N/A") ? formatAmount(value) : value));
                }

            } else {
                // Savings and current accounts get no balance or limit rows. setMmidValue appends
                // the MMID row to them later.
                accDetailsList.add(new AccDetails(resources.getString(R.string.str_account_type), getJsonValue(details, "accountType")));
                accDetailsList.add(new AccDetails(resources.getString(R.string.str_account_status), accStatus));
                accDetailsList.add(new AccDetails(resources.getString(R.string.str_branch_address), getJsonValue(details, "branchAddress")));
                accDetailsList.add(new AccDetails(resources.getString(R.string.str_ifsc_code), getJsonValue(details, "ifsc")));
                accDetailsList.add(new AccDetails(resources.getString(R.string.str_customer_id), SessionManager.getInstance().getValue("THMD")));
            }
        }
        return this.accDetailsList;
    }

    /**
     * Hides the list and shows progress until onResponse or onErrorResponse handles the
     * "AccountDetailsService" response.
     */
    public final void fetchAccountDetails(String accNum, String accountType) {
        // Progress stays visible until a reply handler or sendRequest's no-network path hides it.
        this.progressBar.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
        AccountRequest request = new AccountRequest(BaseRequest.SubAction.AccountDetailsService, BaseRequest.Action.AccountDetailsService);
        // The same JSONObject is both request.inputParams and the local, so puts through either
        // name land in one object.
        JSONObject inputParams = request.inputParams = new JSONObject();
        try {
            inputParams.put("language", "en_US");
            request.inputParams.put("mobileNo", SessionManager.getInstance().getValue("FKDC"));
            request.inputParams.put("accNum", accNum);
            request.inputParams.put("customerId", SessionManager.getInstance().getValue("THMD"));
            request.inputParams.put("accountType", accountType);
            // The parameters travel nested under inputParam, with entityId repeated at the top
            // level of the body.
            request.body.put("inputParam", request.inputParams);
            request.body.put("entityId", "ENTITY_ID");
        } catch (JSONException e) {
        }
        this.sendRequest(this.getActivity(), request.body, this.getString(R.string.please_wait), "AccountDetailsService");
    }

    /**
     * Maps every kind of absence to the text N/A. This covers a missing key (getString throws), an
     * empty string, the literal text "null", and any other exception. Callers test for N/A with
     * equalsIgnoreCase before formatting.
     */
    public final String getJsonValue(JSONObject json, String key) {
        try {
            String value = json.getString(key);
            if (value == null) {
                return "N/A";
            }
            if (!value.isEmpty() && !value.equals("null")) {
                return value;
            }
            return "N/A";
        } catch (Exception e) {
            return "N/A";
        }
    }

    /**
     * Searches by label, ignoring case, and returns the first match. It returns -1 when the list
     * is null, empty or has no such row, and the BalanceEnquiryService handler uses -1 to skip
     * rows this account type lacks.
     */
    public final int indexOfDetail(String label) {
        if (this.accDetailsList != null && !this.accDetailsList.isEmpty()) {
            int size = this.accDetailsList.size();
            for (int i = 0; i < size; ++i) {
                if (this.accDetailsList.get(i).label.equalsIgnoreCase(label)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Finds the account in UserModel by number and hands its MMID, or "-" when blank, to
     * setMmidValue. If several cached models share the number, each is applied in turn and the
     * last one stays. If none matches, nothing is written, and any exception writes "-".
     */
    public final void loadMmid(String accNum) {
        try {
            if (UserModel.getInstance() != null && UserModel.getInstance().getAccounts() != null) {
                for (AccountModel model : UserModel.getInstance().getAccounts()) {
                    if (model.getAccNum().equalsIgnoreCase(accNum)) {
                        String mmid = model.getMmid();
                        if (mmid == null || mmid.isEmpty()) {
                            mmid = "-";
                        }

                        setMmidValue(mmid);
                    }
                }
            }
        } catch (Exception e) {
            setMmidValue("-");
        }
    }

    /**
     * Accepts GENERATE or CANCEL, ignoring case, and sends the matching request for the shown
     * account. Any other action does nothing. The progress bar shown here is hidden at the start
     * of onResponse or onErrorResponse.
     */
    public final void handleMmidAction(String action) {
        if (action.equalsIgnoreCase("GENERATE")) {
            this.progressBar.setVisibility(View.VISIBLE);
            String accNum = this.accountModel.getAccNum();
            AccountRequest request = new AccountRequest(BaseRequest.SubAction.GenerateMMIDService, BaseRequest.Action.GenerateMMIDService);
            String mobileNo = SessionManager.getInstance().getValue("FKDC");
            JSONObject inputParams = request.inputParams = new JSONObject();
            try {
                inputParams.put("language", "en_US");
                request.inputParams.put("mobileNo", mobileNo);
                request.inputParams.put("accNum", accNum);
                // Only the generate request carries mmidMode. The cancel request below sends the
                // same fields without it.
                request.inputParams.put("mmidMode", "GENERATE");
                request.inputParams.put("customerId", SessionManager.getInstance().getValue("THMD"));
                request.body.put("inputParam", request.inputParams);
                request.body.put("entityId", "ENTITY_ID");
            } catch (JSONException e) {
            }
            this.sendRequest(this.getActivity(), request.body, this.getString(R.string.please_wait), "GenerateMMIDService");
        } else if (action.equalsIgnoreCase("CANCEL")) {
            this.progressBar.setVisibility(View.VISIBLE);
            String accNum = this.accountModel.getAccNum();
            AccountRequest request = new AccountRequest(BaseRequest.SubAction.CancelMMIDService, BaseRequest.Action.CancelMMIDService);
            JSONObject inputParams = request.inputParams = new JSONObject();
            try {
                inputParams.put("language", "en_US");
                request.inputParams.put("mobileNo", SessionManager.getInstance().getValue("FKDC"));
                request.inputParams.put("accNum", accNum);
                request.inputParams.put("customerId", SessionManager.getInstance().getValue("THMD"));
                request.body.put("inputParam", request.inputParams);
                request.body.put("entityId", "ENTITY_ID");
            } catch (JSONException e) {
            }
            this.sendRequest(this.getActivity(), request.body, this.getString(R.string.please_wait), "CancelMMIDService");
        }
    }

    /**
     * Creates a new layout manager and adapter on every call, so the list's current rows are what
     * is drawn. A null or empty list hides the recycler and shows the warning text.
     */
    public final void showAccountDetails(List<AccDetails> details) {
        if (details != null && !details.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            warningText.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            AccountDetailsAdapter adapter = new AccountDetailsAdapter(getActivity(), details);
            this.adapter = adapter;
            adapter.listener = this;
            recyclerView.setAdapter(adapter);
            // The closure link appears only for FD or RD details, and only when AppConfig enables
            // it. For FD or RD with closure disabled, the link's visibility is left as it was.
            if (detailsType.equalsIgnoreCase("FD Details") || detailsType.equalsIgnoreCase("RD Details")) {
                if (AppConfig.getInstance().tdClosureEnabled) {
                    tdClosureText.setVisibility(View.VISIBLE);
                }
            } else {
                tdClosureText.setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            warningText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills a bottom sheet with figures from the PreCloseTDAccountService reply and sets
     * ConfirmClosureClickListener on its confirm button. The caller passes the premature amount as
     * prematureValue and the maturity value as maturityValue, so watch the parameter order when
     * changing either side.
     */
    public final void showTdClosureConfirmation(String receiptNumber, String contractedRoi, String prematureDate, String maturityValue, String maturityDate, String prematureValue, String prematureRoi, String productName) {
        View dialogView = this.getLayoutInflater().inflate(R.layout.tds_closure_confirmation_layout, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this.getActivity(), R.style.BottomSheetDialogTheme);

        accountSpinner = dialogView.findViewById(R.id.spn_acc_number);
        Button confirmPremature = dialogView.findViewById(R.id.btnConfirmPayee);
        ImageView btnClose = dialogView.findViewById(R.id.btnClose);

        TextView productNameText = dialogView.findViewById(R.id.tvProductName);
        productNameText.setText(productName);
        TextView receiptNumberText = dialogView.findViewById(R.id.tvReceiptNumber);
        receiptNumberText.setText(receiptNumber);
        TextView contractedPeriod = dialogView.findViewById(R.id.tvContractedPeriod);
        // The maturity date arrives as year, month and day run together and is shown with slashes
        // between them in the contracted-period field. An unparseable date leaves the field's
        // layout text.
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        Date da = new Date();
        try {
            da = df.parse(maturityDate);
            DateFormat df2 = new SimpleDateFormat("yyyy/MM/dd");
            contractedPeriod.setText(df2.format(da));
        } catch (ParseException ignored) {
        }

        TextView contractedRoiText = dialogView.findViewById(R.id.tvContractedROI);
        contractedRoiText.setText(contractedRoi);
        TextView contractedMaturityValue = dialogView.findViewById(R.id.tvContractedMaturityValue);
        contractedMaturityValue.setText(maturityValue);
        TextView preMaturePeriod = dialogView.findViewById(R.id.tvPreMaturePeriod);

        // The premature date goes through the same conversion, from the run-together form to the
        // slashed form.
        DateFormat df1 = new SimpleDateFormat("yyyyMMdd");
        Date da1 = new Date();
        try {
            da1 = df1.parse(prematureDate);
            DateFormat df12 = new SimpleDateFormat("yyyy/MM/dd");
            preMaturePeriod.setText(df12.format(da1));
        } catch (ParseException ignored) {
        }
        TextView preMatureRoi = dialogView.findViewById(R.id.tvPreMatureROI);
        preMatureRoi.setText(prematureRoi);
        TextView preMatureValue = dialogView.findViewById(R.id.tvPreMaturityValue);
        preMatureValue.setText(prematureValue);

        // SpinnerSelectionListener's callbacks are empty, so selecting an item changes no state
        // here.
        accountSpinner.setOnItemSelectedListener(new SpinnerSelectionListener());

        accountModels = new ArrayList<>();
        // The placeholder takes position 0, so real accounts start at position 1 in the spinner.
        AccountModel placeholder = new AccountModel();
        placeholder.setAccNum("Account Number");
        accountModels.add(placeholder);
        accountModels.addAll(UserModel.getInstance().getAccounts());
        accountSpinner.setAdapter(new AccountSpinnerAdapter(this.getActivity(), accountModels, 5));
        confirmPremature.setOnClickListener(new ConfirmClosureClickListener(this, dialog));
        btnClose.setOnClickListener(new DismissDialogListener(dialog));
        dialog.setContentView(dialogView);
        // Back presses and outside taps do not dismiss the sheet. The close button does.
        dialog.setCancelable(false);

        try {
            // design_bottom_sheet is the Material sheet container. Expanding it shows the whole
            // summary without dragging, and a missing container is skipped.
            FrameLayout frameLayout = dialog.findViewById(R.id.design_bottom_sheet);
            if (frameLayout != null) {
                BottomSheetBehavior.from(frameLayout).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        } catch (Exception e) {
        }

        dialog.show();
    }

    public static final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        }

        @Override
        public final void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Starts a new two-minute countdown. A successful resend calls this right after resetOtpTimer
     * cancels the old one.
     */
    public final void startOtpTimer() {
        this.countDownTimer = new OtpCountDownTimer(this);
        this.countDownTimer.start();
    }

    /**
     * Opens the OTP bottom sheet only while the fragment is attached to an activity, then starts
     * the countdown. It wires the resend link, the colour feedback, the keyboard action, confirm
     * and close. Both submit paths reject empty or short input before calling validateOtp.
     */
    public final void showOtpDialog(String otpValue) {
        if (this.isAdded() && this.getActivity() != null) {
            View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_otp_verification, null);
            otpDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
            Button confirmPayee = dialogView.findViewById(R.id.btnConfirmPayee);
            otpEntry = dialogView.findViewById(R.id.etAddPayeeOtp);
            ImageView btnClose = dialogView.findViewById(R.id.btnClose);
            resendText = dialogView.findViewById(R.id.tvOtpResend);
            TextView tvOtp = dialogView.findViewById(R.id.tvOtp);
            countDownText = dialogView.findViewById(R.id.tvOtpCountDown);
            TextView tvOtpBsMobileNo = dialogView.findViewById(R.id.tvOtpBsMobileNo);
            TextView tvEnterOtp = dialogView.findViewById(R.id.tvEnterOtp);

            // The prompt text and the maximum length both come from AppConfig's otpLength, which
            // must parse as an integer.
            tvEnterOtp.setText("Enter " + AppConfig.getInstance().otpLength + " digit OTP");
            tvOtpBsMobileNo.setText(getResources().getString(R.string.enter_otp_sent_to_number, AppUtils.maskMobileNumber(SessionManager.getInstance().getValue("FKDC"))));
            otpEntry.setMaxLength(Integer.parseInt(AppConfig.getInstance().otpLength));
            countDownTimer = new OtpCountDownTimer(this);
            countDownTimer.start();

            // Underlines the resend text. The running timer keeps it hidden until the countdown
            // finishes.
            resendText.setPaintFlags(resendText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            resendCount = 0;
            resendText.setOnClickListener(view -> {
                // Each user action in this dialog resets the session idle timeout.
                SessionTimeOutService.resetTimeout();

                // at most three resends per dialog
                if (resendCount < 3) {
                    // Clears the typed OTP before asking for a new one. resendCount grows only
                    // when a ResendService reply arrives, so at counts 0, 1 and 2 a request goes
                    // out, and at 3 the error dialog appears instead.
                    otpEntry.setText("");
                    sendRequest(getActivity(), (new ServiceRequestBuilder(getActivity(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService)).build(),
                            getString(R.string.please_wait), "ResendService");

                } else {
                    AppUtils.showErrorDialog(getActivity(), dialogHost, getString(R.string.resend_otp_message), Constants.ErroDialogTag.ResendOTP, getString(R.string.str_ok), "");
                }
            });

            otpEntry.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Input shorter than the configured length is drawn in the secondary colour,
                    // and full-length input in primary dark.
                    if (s.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                        tvOtp.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                        otpEntry.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                    } else {
                        tvOtp.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        otpEntry.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            otpEntry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    SessionTimeOutService.resetTimeout();

                    // Applies the same checks as the confirm button. Returning false leaves the
                    // event unconsumed, so the keyboard also runs its default action.
                    otp = otpEntry.getText().toString();
                    if (TextUtils.isEmpty(otp)) {
                        AppUtils.showToast(getActivity(), getResources().getString(R.string.str_empty_otp));
                    } else if (otp.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                        AppUtils.showToast(getActivity(), "Please enter " + AppConfig.getInstance().otpLength + " digit OTP");
                    } else {
                        validateOtp(AccountDetailsFragment.this, otp);
                    }
                    return false;
                }
            });

            confirmPayee.setOnClickListener(view -> {
                SessionTimeOutService.resetTimeout();
                otp = otpEntry.getText().toString();
                if (TextUtils.isEmpty(otp)) {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.str_empty_otp));
                } else if (otp.length() < otpLength) {
                    AppUtils.showToast(getActivity(), "Please enter " + AppConfig.getInstance().otpLength + " digit OTP");
                } else {
                    validateOtp(AccountDetailsFragment.this, otp);
                }
            });

            btnClose.setOnClickListener(view -> {
                SessionTimeOutService.resetTimeout();
                // Cancelling first stops the timer from updating views after the sheet is gone.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                otpDialog.dismiss();
            });

            otpDialog.setContentView(dialogView);
            otpDialog.setCancelable(false);
            otpDialog.show();
        }
    }

    /**
     * Cancels the running countdown and shows the resend link. countDownTimer and resendText must
     * already be set, which happens in showOtpDialog.
     */
    public final void resetOtpTimer() {
        countDownTimer.cancel();
        resendText.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the callback only when the host is an AccountInfoActivity. If that activity cannot be
     * cast to AccountInfoCallback, the ClassCastException is rethrown with a message naming the
     * context.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AccountInfoActivity) {
            try {
                callback = (AccountInfoCallback) this.getActivity();
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement NetWorkCall");
            }
        }

    }

    /**
     * Writes the new MMID into every cached account model with the same number, so a later
     * loadMmid shows it. Exceptions are swallowed.
     */
    public final void updateMmid(String accNum, String mmid) {
        try {
            if (UserModel.getInstance() != null && UserModel.getInstance().getAccounts() != null) {
                for (AccountModel model : UserModel.getInstance().getAccounts()) {
                    if (model.getAccNum().equalsIgnoreCase(accNum)) {
                        model.setMmid(mmid);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * serviceName must match one of the names compared in onResponse, because the response is
     * routed by that name. Without network no request is sent; progress is hidden and a snackbar is shown.
     */
    public final void sendRequest(Context context, JSONObject request, String message, String serviceName) {
        if (AppUtils.isNetworkAvailable(context)) {
            // Kept so that onResponse can ask which request the response belongs to.
            this.requestManager = RequestManager.getInstance(context);
            // This fragment is both the success listener and the error listener, so replies return
            // to onResponse or onErrorResponse.
            this.requestManager.send(serviceName, request, this, this, this.getActivity(), rootView);
        } else {
            this.progressBar.setVisibility(View.GONE);
            AppUtils.showSnackbar(this.rootView, this.getContext(), this.getString(R.string.no_network));
        }

    }

    /**
     * Sends a request about the account shown, naming it by its number; its listeners use it.
     */
    public final void sendAccountRequest(BaseRequest.SubAction subAction, BaseRequest.Action action, String serviceName) {
        // Shows progress, and the reply handlers hide it. After a closure or a primary-account
        // change, this refreshes the cached accounts through FetchAllAccountsService.
        progressBar.setVisibility(View.VISIBLE);
        sendRequest(getActivity(), new ServiceRequestBuilder(getActivity(), subAction, action).withParams("accNum", accountModel.getAccNum()),
                getString(R.string.please_wait), serviceName);
    }

    /**
     * Registers this fragment as the activity's detailsHost. The cast requires an
     * AccountInfoActivity host and runs before the view exists.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.dialogHost = this;
        this.activity = (AccountInfoActivity) this.getActivity();
        this.activity.detailsHost = this;
    }

    /**
     * Binds the views, registers for SMS OTP auto-read, starts the details fetch when an account
     * was given, and attaches the closure and primary-switch listeners.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_account_details, container, false);
        resources = this.getResources();
        progressBar = rootView.findViewById(R.id.pb_acc_details);
        recyclerView = rootView.findViewById(R.id.rv_acc_details);
        warningText = rootView.findViewById(R.id.tvWarning);
        tdClosureText = rootView.findViewById(R.id.txtTDClosure);
        primarySwitch = rootView.findViewById(R.id.simpleSwitch);
        primaryAccountLayout = rootView.findViewById(R.id.ll_primaryaccount);
        // SMSListener keeps these in static fields, so the fragment whose view was created last
        // receives auto-read OTPs, until its view is destroyed.
        SMSListener.otpLength = Integer.parseInt(AppConfig.getInstance().otpLength);
        // SmsOtpListener keeps this fragment, and onDestroyView compares against it.
        SMSListener.callback = new SmsOtpListener(this);
        if (this.accountModel != null) {
            this.fetchAccountDetails(this.accountModel.getAccNum(), this.accountModel.getAccTypeCode());
        }

        // Both listeners receive this fragment and act through its public members.
        tdClosureText.setOnClickListener(new TdClosureClickListener(this));
        primarySwitch.setOnClickListener(new PrimarySwitchClickListener(this));
        return rootView;
    }

    /**
     * The AccountDetails tag retries the details fetch. SET_PRIMARY_ACC, shown after a successful
     * primary-account change, opens the dashboard and finishes the current activity. Other tags,
     * such as NetworkError and InvalidOTP, do nothing when confirmed.
     */
    @Override
    public final void onErrorDialogConfirmed(Constants.ErroDialogTag tag) {
        if (tag == Constants.ErroDialogTag.AccountDetails) {
            this.fetchAccountDetails(this.accountModel.getAccNum(), this.accountModel.getAccTypeCode());
        }
        if (tag == Constants.ErroDialogTag.SET_PRIMARY_ACC) {
            startActivity(new Intent(getContext(), BurdwanDashboardNavigationActivity.class));
            getActivity().finish();
        }

    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }

    /**
     * Any failed request hides progress, reports failure to the host and shows a generic error,
     * whatever service failed. The NetworkError tag has no confirm action, so no retry follows.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        this.progressBar.setVisibility(View.GONE);
        callback.refreshAccount(false, this.accountModel);
        AppUtils.showErrorDialog(getActivity(), dialogHost, getResources().getString(R.string.unable_to_process), Constants.ErroDialogTag.NetworkError, getString(R.string.btn_ok), "");
    }

    @Override
    public final void onResponse(JSONObject response) {
        // Hidden before the try, so progress is off even when a branch below throws.
        this.progressBar.setVisibility(View.GONE);

        try {
            if (response.has("data")) {
                // Replies may wrap their fields in a data object, and both shapes are read the
                // same way below.
                response = response.getJSONObject("data");
            }
            String msg;
            // Each branch treats status 00 as success. Any JSON or other exception below is caught
            // and ignored, leaving the screen as it was.
            if (requestManager.getCurrentRequest().getServiceName().toString().equalsIgnoreCase("AccountDetailsService")) {

                if (response.has("status") && response.getString("status").equals("00")) {

                    if (response.has("responseParameter")) {
                        JSONObject responseParam = response.getJSONObject("responseParameter");
                        if (responseParam.has("accountDetails")) {
                            // array of account details, 1st index
                            // contain actual details
                            JSONArray detailsArray = responseParam.getJSONArray("accountDetails");
                            JSONObject accountDetails = detailsArray.getJSONObject(0);
                            // AccountStatus and loanExpiryDate sit beside the array, not inside
                            // its entry. optString yields an empty string when either is missing.
                            String accStatus = responseParam.optString("AccountStatus");
                            loanExpiryDate = responseParam.optString("loanExpiryDate");

                            buildAccountDetails(accStatus, accountDetails);

                            // The order matters. buildAccountDetails creates the list, loadMmid
                            // then adds or updates the MMID row and sets the primary switch, and
                            // only after that is the list shown.
                            loadMmid(accountModel.getAccNum());
                            showAccountDetails(accDetailsList);
                            callback.refreshAccount(true, accountModel);
                        }
                    }
                } else {
                    // On a status other than 00, the previous list is shown, and a null list
                    // becomes the warning text. The host is still told the refresh succeeded.
                    showAccountDetails(accDetailsList);
                    callback.refreshAccount(true, accountModel);
                }
            } else if (requestManager.getCurrentRequest().getServiceName().toString().equalsIgnoreCase("GenerateMMIDService")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    msg = response.optString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                    if (response.has("responseParameter")) {
                        String mmid = response.getJSONObject("responseParameter").optString("mmid");
                        // A blank mmid shows "-" in the row but is stored blank in the cached
                        // model.
                        setMmidValue(!mmid.isEmpty() ? mmid : "-");
                        updateMmid(accountModel.getAccNum(), mmid);
                        showAccountDetails(accDetailsList);
                    }
                } else {
                    if (response.has("msg")) {
                        AppUtils.showSnackbar(rootView, getActivity(), response.getString("msg"));
                    }
                    // A failed generate resets the row to "-" whether or not a message came back.
                    setMmidValue("-");
                    showAccountDetails(accDetailsList);
                }
            } else if (requestManager.getCurrentRequest().getServiceName().toString().equalsIgnoreCase("CancelMMIDService")) {
                this.progressBar.setVisibility(View.GONE);
                if (response.has("status") && response.getString("status").equals("00")) {
                    msg = response.getString("msg");

                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                    if (accDetailsList != null) {
                        // Treats the last row as the MMID row, because setMmidValue appends it
                        // after the built rows. The row is cleared, set to "-", and the cached
                        // model's MMID is emptied.
                        int last = accDetailsList.size() - 1;
                        accDetailsList.get(last).clear();
                        accDetailsList.get(last).setValue("-");
                        updateMmid(accountModel.getAccNum(), "");
                        showAccountDetails(accDetailsList);
                    }
                } else {
                    msg = response.getString("msg");

                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                }
            } else if (requestManager.getCurrentRequest().getServiceName().toString().equalsIgnoreCase("BalanceEnquiryService")) {
                this.progressBar.setVisibility(View.GONE);
                // Fills the two masked limit rows, found by label, with formatted amounts. A
                // missing field comes back from optString as an empty string, which formatAmount
                // turns into the rupee sign followed by a space.
                if (response.has("status") && response.getString("status").equals("00") && response.has("responseParameter")) {

                    JSONObject jsonObjParam = response.getJSONObject("responseParameter");
                    String availLimit = jsonObjParam.optString("availableLimit");
                    String limit = jsonObjParam.optString("sanctionLimit");

                    if (availLimit != null & limit != null) {
                        // The lookup uses the same string resources that buildAccountDetails used
                        // to label the rows.
                        int index = this.indexOfDetail(this.getString(R.string.str_available_limit));
                        if (index != -1) {
                            this.accDetailsList.get(index).setValue(this.formatAmount(availLimit));
                        }

                        index = this.indexOfDetail(this.getString(R.string.str_sanction_limit));
                        if (index != -1) {
                            this.accDetailsList.get(index).setValue(this.formatAmount(limit));
                        }
                    }

                    if (this.adapter != null) {
                        // The rows were edited in place, so the adapter is told to redraw rather
                        // than being rebuilt.
                        this.adapter.notifyDataSetChanged();
                    }
                }
            } else if (requestManager.getCurrentRequest().getServiceName().toString().equalsIgnoreCase("validateTPinService")) {
                // Success moves on to the OTP step. The 01 branch and the catch-all branch do the
                // same thing: they clear the TPIN entry and show the message.
                if (response.has("status") && response.getString("status").equals("00")) {
                    this.tdClosureDialog.dismiss();
                    this.showOtpDialog(response.has("responseParameter")
                            ? response.getJSONObject("responseParameter").optString("otp") : "");
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    this.tpinEntry.setText("");
                    String msgValue = response.getString("msg");

                    AppUtils.showSnackbar(rootView, getActivity(), msgValue);
                } else {
                    this.tpinEntry.setText("");
                    String msgValue = response.getString("msg");

                    AppUtils.showSnackbar(rootView, getActivity(), msgValue);
                }
            } else if (requestManager.getCurrentRequest().getServiceName().toString().equalsIgnoreCase("validateOTPService")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (this.otpDialog != null) {
                        this.otpDialog.dismiss();
                    }
                    // The closure request goes out only from here, after the OTP passes.
                    this.closeTdAccount();
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    msg = response.getString("msg");

                    // The error dialog's InvalidOTP tag has no confirm action, so the OTP sheet
                    // stays open for another try.
                    AppUtils.showErrorDialog(this.getContext(), this.dialogHost, msg, Constants.ErroDialogTag.InvalidOTP, this.getString(R.string.btn_ok), "");
                } else {
                    msg = response.getString("msg");

                    AppUtils.showErrorDialog(this.getContext(), this.dialogHost, msg, Constants.ErroDialogTag.InvalidOTP, this.getString(R.string.btn_ok), "");
                }
            } else if (requestManager.getCurrentRequest().getServiceName().toString().equalsIgnoreCase("ResendService")) {
                // The counter grows for every reply, successful or not, and this is what the
                // three-resend limit counts.
                ++this.resendCount;
                if (response.has("status") && response.getString("status").equals("00")) {
                    if (response.has("responseParameter")) {
                        response.getJSONObject("responseParameter").optString("otp");

                        // A successful resend cancels the countdown and starts a new two-minute
                        // one.
                        resetOtpTimer();
                        startOtpTimer();
                    }
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    String msgValue = response.getString("msg");

                    AppUtils.showSnackbar(rootView, getActivity(), msgValue);
                } else {
                    String msgValue = response.getString("msg");

                    AppUtils.showSnackbar(rootView, getActivity(), "" + msgValue);
                }
            } else if (requestManager.getCurrentRequest().getServiceName().toString().equalsIgnoreCase("PreCloseTDAccountService")) {
                // Every field listed below is read with getString, so if any one is missing a
                // JSONException skips the confirmation sheet. Only the receipt, rates, dates,
                // values and product name reach the sheet.
                if (response.has("status") && response.getString("status").equals("00")) {
                    response.getString("msg");
                    if (response.has("responseParameter")) {
                        JSONObject closureDetails = response.getJSONObject("responseParameter");

                        String tdAcc = closureDetails.getString("TD_ACC");
                        String depositAcc = closureDetails.getString("Deposit_ACC");
                        String amount_pay = closureDetails.getString("Amount pay");
                        String receipt_number = closureDetails.getString("Receipt Number");

                        String preMatDate = closureDetails.getString("preMatDate");
                        String preMatClose = closureDetails.getString("Premature Closure");
                        String product_name = closureDetails.getString("Product Name");
                        String contractedMonth = closureDetails.getString("Contracted Month");
                        String trasTime = closureDetails.getString("transactionTime");
                        String contractedDays = closureDetails.getString("Contracted Days");
                        String cust_num = closureDetails.getString("CustNo");
                        String rrn = closureDetails.getString("rrn");
                        String maturityVAl = closureDetails.getString("Maturity Val");
                        String princ_amt = closureDetails.getString("Principle Amount");
                        String prematureRoi = closureDetails.getString("Premature ROI");

                        String contractRoi = closureDetails.getString("Contracted ROI");
                        String contractedDate = closureDetails.getString("Maturity Date");
                        showTdClosureConfirmation(receipt_number, contractRoi, preMatDate, maturityVAl, contractedDate, amount_pay, prematureRoi, product_name);

                    }
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    msg = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                }
            } else if (requestManager.getCurrentRequest().getServiceName().toString().equalsIgnoreCase("CloseTDAccountService")) {
                // On success, the closure values go to TDClosureActivity as extras, and the cached
                // account list is refreshed afterwards.
                if (response.has("status") && response.getString("status").equals("00")) {
                    msg = response.getString("msg");
                    if (response.has("responseParameter")) {
                        JSONObject closureResult = response.getJSONObject("responseParameter");
                        String tdAcc = closureResult.getString("TD_ACC");
                        String depositAcc = closureResult.getString("Deposit_ACC");
                        String amount = closureResult.getString("Amount");
                        String trasTime = closureResult.getString("transactionTime");
                        String rrn = closureResult.getString("rrn");
                        Bundle bdle = new Bundle();
                        bdle.putString("successMessage", msg);
                        bdle.putString("rrn", rrn);
                        bdle.putString("TD_ACC", tdAcc);
                        bdle.putString("Deposit_ACC", depositAcc);
                        bdle.putString("Amount", amount);
                        bdle.putString("strTransactionTime", trasTime);
                        // The receipt screen is asked to hide its toolbar and offer download and
                        // share.
                        bdle.putBoolean("hideToolbar", true);
                        bdle.putBoolean("SHOW_DOWNLOAD", true);
                        bdle.putBoolean("SHOW_SHARE", true);

                        Intent intent = new Intent(getActivity(), TDClosureActivity.class);
                        intent.putExtras(bdle);

                        startActivity(intent);
                        // requestManager now points at this new request, so its reply is routed as
                        // FetchAllAccountsService.
                        sendAccountRequest(BaseRequest.SubAction.FetchAllAccountsService, BaseRequest.Action.FetchAllAccountsService, "FetchAllAccountsService");
                    }
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    msg = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                } else {
                    msg = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                }
            } else if (requestManager.getCurrentRequest().getServiceName().toString().equalsIgnoreCase("SetPrimaryAccountForCustomer")) {
                // Success with responseParameter shows a dialog tagged SET_PRIMARY_ACC, whose
                // confirm opens the dashboard, and refreshes the cached accounts in the meantime.
                if (response.has("status") && response.getString("status").equals("00")) {

                    if (response.has("responseParameter")) {
                        response.getJSONObject("responseParameter");
                        msg = response.getString("msg");
                        AppUtils.showErrorDialog(getContext(), dialogHost, msg, Constants.ErroDialogTag.SET_PRIMARY_ACC, getString(R.string.btn_ok), "");
                        sendAccountRequest(BaseRequest.SubAction.FetchAllAccountsService, BaseRequest.Action.FetchAllAccountsService, "FetchAllAccountsService");
                    } else {
                        msg = response.getString("msg");
                        AppUtils.showSnackbar(rootView, getActivity(), msg);
                    }
                } else {
                    msg = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                }
            } else if (requestManager.getCurrentRequest().getServiceName().toString().equalsIgnoreCase("FetchAllAccountsService")
                    && response.has("responseParameter")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject inPrmObj = response.getJSONObject("responseParameter");
                    if (inPrmObj.length() > 0) {
                        JSONArray accountList = inPrmObj.getJSONArray("accountList");
                        if (accountList.length() > 0) {
                            // The cached list is cleared only when the new array has entries, so
                            // an empty array keeps the old accounts.
                            UserModel.getInstance().getAccountList().clear();

                            for (int i = 0; i < accountList.length(); ++i) {
                                // Each array element is read as a JSON string and mapped to an
                                // AccountModel by JsonMapper.
                                AccountModel model = (new JsonMapper()).parse(accountList.getString(i), AccountModel.class);
                                UserModel.getInstance().getAccountList().add(model);
                            }
                        }
                        // optString stores an empty string when the maximum is absent.
                        String maxChequebooks = inPrmObj.optString("MAX_NO_OF_CHEQUE_BOOKS");
                        UserModel.getInstance().setMaxChequeBooks(maxChequebooks);
                    }
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    response.getString("msg");
                } else {
                    msg = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }

                // Gathers savings and current accounts, plus CCA and ODA when odccEnabled is set,
                // and drops the first entry when there is more than one.
                List accounts = new ArrayList<>();
                accounts.addAll(UserModel.getInstance().getAccountsByType("SBA"));
                accounts.addAll(UserModel.getInstance().getAccountsByType("CAA"));
                if (AppConfig.getInstance().odccEnabled) {
                    accounts.addAll(UserModel.getInstance().getAccountsByType("CCA"));
                    accounts.addAll(UserModel.getInstance().getAccountsByType("ODA"));
                }

                if (accounts.size() > 1) {
                    accounts.remove(0);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * For types other than LAA and TDA, sets the primary switch from the model's primary status
     * and writes mmid into every row labelled MMID. If no such row exists, it appends one at the
     * end. For LAA, TDA, a null type or a list not yet built, it returns the list untouched.
     */
    public final List<AccDetails> setMmidValue(String mmid) {
        if (accountModel != null && accountModel.getAccTypeCode() != null && !accountModel.getAccTypeCode().equalsIgnoreCase("LAA")
                && !accountModel.getAccTypeCode().equalsIgnoreCase("TDA") && accDetailsList != null) {

            // Status "N" gives an unchecked, enabled switch with the hint tint. Any other status
            // gives a checked switch with the accent tint and leaves enabled unchanged.
            if (accountModel.getPrimaryStatus().equalsIgnoreCase("N")) {

                primarySwitch.setChecked(false);
                primarySwitch.setEnabled(true);
                primarySwitch.getThumbDrawable().setTint(activity.getColor(R.color.color_hint_edittext));

            } else {
                primarySwitch.setChecked(true);
                primarySwitch.getThumbDrawable().setTint(activity.getColor(R.color.colorAccent));
            }

            int size = accDetailsList.size();
            boolean found = false;

            for (int i = 0; i < size; ++i) {
                if (accDetailsList.get(i).label.equalsIgnoreCase(resources.getString(R.string.str_mmid))) {

                    accDetailsList.get(i).value = mmid;
                    found = true;
                }
            }

            // The CancelMMIDService handler relies on this row being appended last.
            if (!found) {

                accDetailsList.add(new AccDetails(resources.getString(R.string.str_mmid), mmid));
            }
        }

        return accDetailsList;
    }

    /**
     * Parses the text as a double for AppUtils.formatCurrency. If parsing fails, the raw text gets
     * the rupee prefix, so "abc" becomes "₹ abc" and null becomes "₹ null".
     */
    public final String formatAmount(String amount) {
        try {
            return AppUtils.formatCurrency(Double.parseDouble(amount));
        } catch (Exception e) {
            return String.format("₹ %s", amount);
        }
    }

    /**
     * Sends the final closure for the shown deposit, with tpin encrypted, depositAccNum, and FD or
     * RD chosen by detailsType. A 00 reply opens TDClosureActivity.
     */
    public final void closeTdAccount() {
        String requestType;

        if (detailsType.equalsIgnoreCase("FD Details")) {
            requestType = "FD";
        } else {
            requestType = "RD";
        }
        ServiceRequestBuilder request = new ServiceRequestBuilder(this.getActivity(), BaseRequest.SubAction.CloseTDAccountService, BaseRequest.Action.CloseTDAccountService);
        String accNum = accountModel.getAccNum();
        JSONObject inputParams = request.inputParams = new JSONObject();
        try {
            inputParams.put("entityId", "ENTITY_ID");
            request.inputParams.put("mobileNo", SessionManager.getInstance().getValue("FKDC"));
            request.inputParams.put("language", "en_US");
            request.inputParams.put("accNum", accNum);
            // tpin is encrypted here again in the same way validateTpin did, so it must still hold
            // the entered value.
            request.inputParams.put("credData", CryptoUtils.encrypt(tpin));
            request.inputParams.put("depositAccNum", depositAccNum);
            request.inputParams.put("requestType", requestType);
            request.inputParams.put("device", DeviceInfo.getDeviceInfo(ServiceRequestBuilder.context));
            request.body.put("inputParam", request.inputParams);
            request.body.put("entityId", "ENTITY_ID");
        } catch (JSONException e) {
        }
        sendRequest(this.getActivity(), request.body, this.getString(R.string.please_wait), "CloseTDAccountService");
    }

    /**
     * Masks only numbers longer than 8 characters that match a cached account. The result is the
     * account type, then ", XXXX XXXX ", then everything from the ninth character on. For
     * 123456789012 that gives the type followed by ", XXXX XXXX 9012". Otherwise, or on any
     * exception, the input is returned as it is.
     */
    public final String maskAccount(String accNum) {
        try {
            if (!accNum.isEmpty() && accNum.length() > 8 && UserModel.getInstance() != null && UserModel.getInstance().getAccounts() != null) {
                for (AccountModel model : UserModel.getInstance().getAccounts()) {
                    if (model.getAccNum().equalsIgnoreCase(accNum)) {
                        return model.getAccType() + ", XXXX XXXX " + accNum.substring(8);
                    }
                }
            }
        } catch (Exception e) {
        }

        return accNum;
    }

    /**
     * Clears the static SMS callback only when it still belongs to this fragment. A newer
     * fragment's registration survives, and a late OTP is not delivered to a destroyed view.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (SMSListener.callback instanceof SmsOtpListener && ((SmsOtpListener) SMSListener.callback).fragment == this) {
            SMSListener.callback = null;
        }
    }
}
