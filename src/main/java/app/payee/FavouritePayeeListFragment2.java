/*
 * Shows the payees handed to it and sends favourite and delete requests for them. onCreateView
 * wraps the list in a PayeeAdapter, passing this fragment in. onFavouriteToggle records the tapped
 * payee and its flag, then either opens the PIN sheet or calls updateFavourite. deleteBeneficiary
 * and updateFavourite both go through sendRequest, which shows a progress dialog and keeps the
 * RequestManager. onResponse dismisses the dialog, picks its branch from the manager's active
 * request, and updates the parent AccountListFragment's tabs and the adapter using
 * selectedBeneficiary, so a reply must follow a toggle that set it.
 */
package app.payee;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.rajguru.R;

import adapters.PayeeAdapter;
import app.accountdetails.AccountListFragment;
import callbacks.DeleteUpdateCallback;
import callbacks.UpdateCallback;
import session.SessionManager;
import listeners.FavouriteToggleListener;
import network.RequestManager;
import request.BeneficiaryRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the payees of one account type and lets the user mark favourites, or delete a payee after
 * entering a PIN. Server replies come back through onResponse and onErrorResponse.
 */
public class FavouritePayeeListFragment2 extends Fragment implements FavouriteToggleListener, Response.ErrorListener, Response.Listener {

    /**
     * Anchor view for every AppUtils.showMessage call, also passed to RequestManager.execute. It
     * is null until onCreateView runs.
     */
    public View rootView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Null until sendRequest shows one, then keeps the last dialog shown. Each reply callback
     * dismisses it if present.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Null until the first sendRequest on a connected device. onResponse dereferences it without a
     * null check.
     */
    public RequestManager requestManager;
    /**
     * Set only in onAttachFragment and only for an AccountListFragment child. Otherwise both
     * callbacks stay null.
     */
    public DeleteUpdateCallback deleteCallback;
    public UpdateCallback updateCallback;
    public PayeeAdapter adapter;
    public String accountType;
    public String accountCode;
    /**
     * Each tab's own list: the own-bank, other-bank and favourite tabs are this screen too.
     */
    public ArrayList<Beneficiary> beneficiaries;
    /**
     * The payee's isFavourite value as it stood when onFavouriteToggle ran. The delete reply reads
     * it later.
     */
    public String favouriteFlag;
    /**
     * The payee of the latest toggle. A second toggle before the first reply arrives replaces it,
     * and that reply then acts on the newer payee.
     */
    public Beneficiary selectedBeneficiary;

    /**
     * Read from the session when the fragment object is built. parseInt throws
     * NumberFormatException for null or non-digit text, which makes construction fail; "6" gives
     * 6.
     */
    public String pinLengthText = SessionManager.getInstance().getPinLength();
    public int pinLength = Integer.parseInt(pinLengthText);
    public TextView warningText;

    /**
     * Leaves accountType, accountCode and the list null.
     */
    public FavouritePayeeListFragment2() {
    }

    @SuppressLint("ValidFragment")
    public FavouritePayeeListFragment2(String accountType, ArrayList<Beneficiary> beneficiaries, String accountCode) {
        new ArrayList<>();
        this.accountType = accountType;
        // The caller's list itself is kept, so markFavourite's in-place flag changes also show
        // through the caller's reference.
        this.beneficiaries = beneficiaries;
        this.accountCode = accountCode;
    }

    // Sends a delete-beneficiary request carrying the entered PIN.
    public static void deleteBeneficiary(FavouritePayeeListFragment2 fragment, Beneficiary beneficiary, String mtpin) {
        // The payee's identifiers and the PIN go into one request body built for the
        // DeleteBeneficiary action and sub-action.
        JSONObject deleteRequest = new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.DeleteBeneficiary, BaseRequest.Action.DeleteBeneficiary)
                .buildDeleteRequest(beneficiary.getMobileNo(), beneficiary.getBeneNickName(), beneficiary.getBeneAccNo(), beneficiary.getTransactionType(), mtpin, beneficiary.getBeneMmid(), beneficiary.getBeneMobile());
        // The tag must stay "DeleteBeneficiary", the text onResponse compares with the active
        // request's action, or the reply is not handled as a delete.
        fragment.sendRequest(fragment.getActivity(), deleteRequest, fragment.getString(R.string.please_wait), "DeleteBeneficiary");
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Other child types are ignored. An AccountListFragment lacking either interface makes a
        // cast throw, and the exception is rethrown with a message naming the child.
        if (childFragment instanceof AccountListFragment) {
            try {
                deleteCallback = (DeleteUpdateCallback) childFragment;
                updateCallback = (UpdateCallback) childFragment;
            } catch (ClassCastException e) {
                throw new ClassCastException((childFragment.toString()
                        + " must implement Delete and Update call"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favourite_payee_list, container, false);
        getResources();
        recyclerView = rootView.findViewById(R.id.recyclerFavPayee);
        warningText = rootView.findViewById(R.id.tvWarning);
        getActivity();
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Rebuilt on every onCreateView with the current list and accountCode.
        adapter = new PayeeAdapter(getActivity(), beneficiaries, accountCode, this);
        adapter.owner = this;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A null or empty list shows the warning instead, filled with accountType plus " Account"
        // ("Savings" gives "Savings Account"). After the no-argument constructor accountType is
        // null, and the text reads "null Account".
        if (beneficiaries != null && beneficiaries.size() > 0) {
            warningText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            warningText.setVisibility(View.VISIBLE);
            warningText.setText(String.format(getResources().getString(R.string.str_empty_account_type), accountType + " Account"));
            recyclerView.setVisibility(View.GONE);
        }

        return this.rootView;
    }

    /**
     * Needs onCreateView to have run, since both views are found there. The warning text is
     * refreshed even when it is being hidden.
     */
    public void setEmptyState(boolean isEmpty) {
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        warningText.setVisibility(!isEmpty ? View.GONE : View.VISIBLE);
        warningText.setText(String.format(getResources().getString(R.string.str_empty_account_type), accountType + " Account"));
    }

    public void markFavourite(Beneficiary beneficiary, boolean isFavourite) {
        try {
            // A null or empty list skips matching and notifying entirely.
            if (beneficiaries != null && beneficiaries.size() > 0) {
                String beneAccountNo = beneficiary.getBeneAccNo();
                String beneTransactionType = beneficiary.getTransactionType();
                String beneficiaryName = beneficiary.getBeneName();
                int matchIndex = -1;
                for (int j = 0; j < beneficiaries.size(); j++) {
                    String accountNumber = beneficiaries.get(j).getBeneAccNo();
                    String beneficiaryType = beneficiaries.get(j).getTransactionType();
                    String listBeneName = beneficiaries.get(j).getBeneName();
                    // A MOBILE payee matches list entries that are also MOBILE and carry the same
                    // name. Any other payee matches entries with the same account number, whatever
                    // their type. Every match gets the flag, not only the first. Example: entries
                    // with account numbers 111, 222, 111 and a non-MOBILE payee 111 marked
                    // favourite set entries 0 and 2 to "Y".
                    if (beneTransactionType != null && beneTransactionType.equals("MOBILE")) {
                        if (beneficiaryType != null && beneficiaryType.equals("MOBILE")) {
                            if (beneficiaryName != null && listBeneName != null && beneficiaryName.equals(listBeneName)) {
                                matchIndex = j;
                                if (isFavourite) {
                                    beneficiaries.get(j).setIsFavourite("Y");
                                } else {
                                    beneficiaries.get(j).setIsFavourite("N");
                                }
                            }
                        }
                    } else {
                        if (beneAccountNo != null && accountNumber != null) {
                            if (beneAccountNo.equals(accountNumber)) {
                                matchIndex = j;
                                if (isFavourite) {
                                    beneficiaries.get(j).setIsFavourite("Y");
                                } else {
                                    beneficiaries.get(j).setIsFavourite("N");
                                }
                            }
                        }
                    }
                }
                // matchIndex is the last matching index, or -1 when nothing matched.
                adapter.notifyItemChanged(matchIndex);
                // Redraws every row, so earlier matches that the single-index notify did not cover
                // are shown too.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Reached by any exception in the loop, such as a null payee. Flags already set stay
            // set, and the adapter may not be told.
            e.getMessage();
            String tag = AppUtils.TAG;
        }
    }

    /**
     * false means delete: a PIN dialog opens and its listeners send the request. true sends a
     * favourite update with the opposite flag. The flag and payee are saved first because
     * onResponse reads them when the reply arrives.
     */
    @Override
    public void onFavouriteToggle(Beneficiary beneficiary, boolean toggleFavourite) {
        this.favouriteFlag = beneficiary.getIsFavourite();
        selectedBeneficiary = beneficiary;
        if (!toggleFavourite) {
            // A new view and sheet on each delete tap. The close listener gets only the sheet; the
            // text watcher gets the label and the PIN field; the editor-action and confirm
            // listeners get the fragment, the PIN field, the payee and the sheet.
            View view = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
            final BottomSheetDialog pinAuthenticationBottomSheetDailog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

            TextView tvEnterMTPIN = view.findViewById(R.id.tvEnterTPin);
            // Uses the raw session text, so "6" gives "Enter 6 " followed by the string resource.
            tvEnterMTPIN.setText("Enter " + pinLengthText + " " + getString(R.string.str_enter_digit_mtpin));
            Button btnAddPayee = view.findViewById(R.id.btnConfirmPayee);
            ImageView btnClose = view.findViewById(R.id.btnClose);
            final PinEntryEditText etAddPayeePin = view.findViewById(R.id.etAddPayeePin);
            final TextView tvMtpinLable = view.findViewById(R.id.tvMTPIN);
            // Caps input at the parsed PIN length.
            etAddPayeePin.setMaxLength(pinLength);
            btnClose.setOnClickListener(new DismissDialogListener(pinAuthenticationBottomSheetDailog));

            etAddPayeePin.addTextChangedListener(new PinTextWatcher(FavouritePayeeListFragment2.this, tvMtpinLable, etAddPayeePin));

            etAddPayeePin.setOnEditorActionListener(new PinEditorActionListener(FavouritePayeeListFragment2.this, etAddPayeePin, beneficiary, pinAuthenticationBottomSheetDailog));
            btnAddPayee.setOnClickListener(new PinConfirmClickListener(FavouritePayeeListFragment2.this, etAddPayeePin, beneficiary, pinAuthenticationBottomSheetDailog));

            pinAuthenticationBottomSheetDailog.setContentView(view);
            // Not cancelable, so the back button and taps outside leave the sheet open.
            pinAuthenticationBottomSheetDailog.setCancelable(false);
            pinAuthenticationBottomSheetDailog.show();
        } else {
            // A null flag counts as not favourite, so the request asks for "Y".
            if (beneficiary.getIsFavourite() != null && beneficiary.getIsFavourite().equals("Y")) {
                updateFavourite(beneficiary, "N");
            } else {
                updateFavourite(beneficiary, "Y");
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the progress dialog is dismissed. The error message is read and dropped, no message
        // reaches the user, and flags and lists stay as they were.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        error.getMessage();
        String tag = AppUtils.TAG;
    }

    @Override
    public void onResponse(Object obj) {
        // The cast sits outside the try, so a reply that is not a JSONObject throws
        // ClassCastException here.
        JSONObject response = (JSONObject) obj;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        try {
            // A reply wrapped in a "data" object is unwrapped first. Other replies are read as
            // they are.
            if (response.has("data")) {
                response = response.getJSONObject("data");
            }
            // Only status "00" counts as success. Any other status, or none, shows the reply's
            // msg.
            if (response.has("status") && response.getString("status").equals("00")) {
                if (requestManager.activeRequest.action.toString().equalsIgnoreCase("DeleteBeneficiary")) {
                    String successMessage = response.getString("msg");
                    AppUtils.showMessage(rootView, getContext(), successMessage);
                    // Without responseParameter the message is shown, but the list and
                    // payeeListUpdated stay unchanged.
                    if (response.has("responseParameter")) {
                        UserModel.getInstance().payeeListUpdated = true;
                        // favouriteFlag holds the value saved when the delete dialog opened. A
                        // favourite also leaves the favourites tab, and both branches then
                        // remove it from this adapter.
                        if (favouriteFlag != null && favouriteFlag.equals("Y")) {
                            ((AccountListFragment) getParentFragment()).updateTabsForBeneficiary(selectedBeneficiary, selectedBeneficiary.getTransactionType(), true);
                            adapter.removeBeneficiary(selectedBeneficiary);
                        } else {
                            adapter.removeBeneficiary(selectedBeneficiary);
                        }
                    }
                } else if (requestManager.activeRequest.action.toString().equalsIgnoreCase("UpdateFavourites")) {
                    response.toString();
                    String tag = AppUtils.TAG;
                    String successMessage = response.getString("msg");
                    if (response.has("responseParameter")) {
                        // The local flag flips only after the server confirms. The tabs hear the
                        // state before the toggle, the payee's type choosing its own tab.
                        Beneficiary beneficiary = selectedBeneficiary;
                        if (beneficiary.getIsFavourite() != null && beneficiary.getIsFavourite().equals("Y")) {
                            ((AccountListFragment) getParentFragment()).updateTabsForBeneficiary(beneficiary, beneficiary.getTransactionType(), true);
                            beneficiary.setIsFavourite("N");
                        } else {
                            ((AccountListFragment) getParentFragment()).updateTabsForBeneficiary(beneficiary, beneficiary.getTransactionType(), false);
                            beneficiary.setIsFavourite("Y");
                        }
                    }
                    // Set even without responseParameter, unlike the delete branch, and msg is
                    // shown either way.
                    UserModel.getInstance().payeeListUpdated = true;
                    AppUtils.showMessage(rootView, getContext(), successMessage);
                }
                response.toString();
                String tag = AppUtils.TAG;
            } else {
                // If msg is missing, here or in a success reply, getString throws JSONException
                // and the catch shows nothing. In the delete branch that also skips the removal.
                String message = response.getString("msg");
                AppUtils.showMessage(rootView, getContext(), message);
            }
        } catch (
                JSONException e) {
            String tag = AppUtils.TAG;

        }
    }

    public void sendRequest(Context context, JSONObject jsonObject, String message, String request) {
        if (AppUtils.isNetworkAvailable(context)) {
            Context context1 = getContext();
            // The dialog uses the fragment's own context, not the argument, and appears only while
            // that context is an Activity that is not finishing. Otherwise the request still goes
            // out with no dialog, and progressDialog keeps any earlier one.
            if (context1 instanceof Activity && !((Activity) context1).isFinishing()) {
                progressDialog = ProgressDialog.show(context1, "", message, true);
                progressDialog.setCancelable(false);

            }
            // Kept in a field because onResponse reads requestManager.activeRequest to tell replies
            // apart. This fragment is both the response and the error listener.
            requestManager = RequestManager.getInstance(context);
            requestManager.execute(request, jsonObject, this, this, getActivity(), rootView);
        } else {
            // Offline: any earlier dialog is dismissed and requestManager stays as it was, so no
            // reply follows.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppUtils.showMessage(rootView, getContext(), getString(R.string.no_network));
        }
    }

    public void updateFavourite(Beneficiary beneficiary, String favouriteFlag) {

        // favouriteFlag is the value asked for, not the payee's current one. The first field is
        // the session value under FKDC.
        JSONObject favouriteRequest = new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.UpdateFavourates, BaseRequest.Action.UpdateFavourates)
                .buildUpdateFavouriteRequest(SessionManager.getInstance().getValue("FKDC"), beneficiary.getBeneNickName(), beneficiary.getBeneBankId(), beneficiary.getTransactionType(), favouriteFlag);
        sendRequest(getActivity(), favouriteRequest, getString(R.string.please_wait), "UpdateFavourites");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
