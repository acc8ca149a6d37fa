/*
 * Lets the user pick a bank and then one of its branches from lists fetched from the server, and
 * returns the chosen branch's IFSC code to the calling screen. onCreate asks for the bank list.
 * Picking a bank asks for that bank's branches. Picking a branch stores its code in ifscCode, and
 * the proceed button returns it. Both replies arrive in onResponse, which tells them apart by
 * requestManager.lastRequest.action and fills either banks or branches along with the matching
 * spinner. Each spinner has a placeholder at row 0, so row n maps to list index n minus one.
 */
package com.misanor.kdcc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.fundTransfer.model.bankListModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.DialogActionListener;
import com.infrasofttech.rajguru.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.RequestManager;

import session.SessionManager;

import json.JsonMapper;

import request.BeneficiaryRequest;

import app.device.DeviceInfo;

/**
 * Serves as its own click, dialog and network listener, so replies and errors for both requests
 * arrive in the same two callbacks.
 */
public class SearchIFSCActivity extends AppCompatActivity implements DialogActionListener, View.OnClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Models from the latest bank list reply, in the order shown in bankSpinner after its
     * placeholder row; replaced on each successful reply.
     */
    public ArrayList<bankListModel> banks;
    /**
     * Branch models for the bank asked about last; each one carries the ifscCode read when its row
     * is picked.
     */
    public ArrayList<bankListModel> branches;
    public RequestManager requestManager;
    public Spinner bankSpinner,branchSpinner;
    public View rootView;
    public ImageButton helpButton;
    /**
     * Shown while a request is in flight and dismissed by onResponse or onErrorResponse.
     */
    public ProgressDialog progressDialog;
    /**
     * Code of the selected branch; while it is empty no branch is chosen and proceed does nothing.
     */
    public String ifscCode = "";


    /**
     * request send to server
     **/
    public void sendRequest(Context context, JSONObject jsonObject, String url, String msg, String request) {
        // When offline, nothing is sent and only a snack bar is shown, so neither response
        // callback runs for this call.
        if (AppUtils.isNetworkAvailable(context)) {
            // The dialog is skipped while the activity is finishing, since it needs a live window;
            // the request is still sent.
            if (!isFinishing()) {
                // The dialog is indeterminate and not cancelable, so the screen stays blocked
                // until a callback dismisses it.
                progressDialog = ProgressDialog.show(this, "", msg, true);
                progressDialog.setCancelable(false);
            }
            // The shared RequestManager is kept in a field because onResponse reads its
            // lastRequest to learn which reply arrived.
            requestManager = RequestManager.getInstance(context);
            // This activity is passed as the context and as both listeners, so the reply returns
            // to onResponse or onErrorResponse here.
            requestManager.execute(request, jsonObject, this, this, this, rootView);

        } else {
            // Closes any dialog left open by an earlier request before showing the no-network
            // message.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackBar(rootView, this, getString(R.string.no_network));
        }
    }


    @Override
    public void onResponse(JSONObject response) {
        JSONObject jsonObject = null;
        // The dialog is dismissed before parsing, so it closes even when the reply turns out to be
        // malformed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            // Some replies wrap the payload in a "data" object; it is unwrapped if present,
            // otherwise the fields are read from the top level.
            response = response.has("data") ? response.getJSONObject("data") : response;
            /* --- response get for  GetDistinctBankList REQUEST  --- */
            if (requestManager.lastRequest.action.toString().equalsIgnoreCase("GetDistinctBankList")) {
                // Status "00" means success. Any other status, or no status at all, shows the
                // reply's "msg" text. If that key is missing, the JSONException falls to the catch
                // below.
                if (response.has("status") && response.getString("status").equals("00")) {
                    // A success reply without responseParameter changes nothing, and the spinner
                    // and list keep their old contents.
                    if (response.has("responseParameter")) {
                        /* --- banklist  --- */
                        jsonObject = response.getJSONObject("responseParameter");
                        JSONArray jsonArray = jsonObject.getJSONArray("bankList");
                        // A fresh list replaces the old one, so the indexes match the rows of the
                        // adapter built below.
                        banks = new ArrayList<>();
                        ArrayList<String> bankDisplay = new ArrayList();
                        // The placeholder sits at row 0, so bank i of the reply sits at row i+1.
                        // For example, three banks give four rows, and picking row 2 reads
                        // banks.get(1).
                        bankDisplay.add("Bank Name");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is read as a JSON string and mapped onto a
                                // bankListModel; only bankName is displayed.
                                bankListModel _bankListModel = new JsonMapper().fromJson(jsonArray.getString(i), bankListModel.class);
                                banks.add(_bankListModel);
                                bankDisplay.add(_bankListModel.bankName);
                            }
                        }
                        // Set for an empty list too, so that no rows of an earlier reply stay.
                        ArrayAdapter<String> bankListAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, bankDisplay);
                        //ArrayAdapter: One strategy for implementing a list view is by using ArrayAdapter
                        // Use array item layout to populate the ArrayAdapter
                        bankSpinner.setAdapter(bankListAdapter);
                    }
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    String msg = response.getString("msg");
                    AppUtils.showSnackBar(rootView, this, msg);
                } else {
                    String msg = response.getString("msg");
                    AppUtils.showSnackBar(rootView, this, msg);
                }
            } else if (requestManager.lastRequest.action.toString().equalsIgnoreCase("GetDistinctBranchList")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    if (response.has("responseParameter")) {
                        /* --- BranchList  --- */
                        jsonObject = response.getJSONObject("responseParameter");
                        JSONArray branchListArray = jsonObject.getJSONArray("branchlist");
                        branches = new ArrayList<>();
                        ArrayList<String> branchDisplay = new ArrayList();
                        // Uses the same placeholder scheme as the bank list, which matches the pos
                        // minus one lookup in the branch listener.
                        branchDisplay.add("Branch Name");
                        if (branchListArray.length() > 0) {
                            for (int i = 0; i < branchListArray.length(); i++) {
                                bankListModel _branchListModel = new JsonMapper().fromJson(branchListArray.getString(i), bankListModel.class);
                                branches.add(_branchListModel);
                                // Only the name is shown; the model keeps ifscCode, which is read
                                // when the row is chosen.
                                branchDisplay.add(_branchListModel.branchName);
                            }
                        }

                        // Replacing the adapter removes the previous bank's branches from the
                        // spinner.
                        ArrayAdapter<String> branchListAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, branchDisplay);
                        //ArrayAdapter: One strategy for implementing a list view is by using ArrayAdapter
                        // Use array item layout to populate the ArrayAdapter
                        branchSpinner.setAdapter(branchListAdapter);
                    }
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    String msg = response.getString("msg");
                    AppUtils.showSnackBar(rootView, this, msg);
                } else {
                    String msg = response.getString("msg");
                    AppUtils.showSnackBar(rootView, this, msg);
                }
            }
        } catch (Exception e) {
            // a malformed response is told as a failed request
            AppUtils.showSnackBar(rootView, this, getString(R.string.unable_to_process));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the dialog is closed here; the spinners and lists keep whatever they held before.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Both dialog callbacks are required by DialogActionListener and do nothing in this screen.
     */
    @Override
    public void onErrorDialogConfirmed(Constants.ErroDialogTag tag) {

    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }

    @Override
    public void onClick(View view) {
        // Handles the proceed button and the help button registered in onCreate.
        int id = view.getId();
        switch (id) {
            case R.id.btnProceedAddPayee:
                // With no branch picked, ifscCode is empty, so the tap is ignored and the screen
                // stays open.
                if (ifscCode.length() != 0) {
                    Intent intent = new Intent();
                    intent.putExtra("ifsc", ifscCode);
                    // The caller reads result code 300 and the "ifsc" extra; nothing else is
                    // returned.
                    setResult(300, intent);
                    finish();
                }
                break;
            case R.id.ib_help:
                // The help dialog is given empty text here and is anchored to the help button.
                AppUtils.showHelpDialog(this, "", helpButton);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller receives a cancelled result with no
        // code.
        this.finish();
    }

    @Override
    public void onUserInteraction() {

        // Every touch on this screen restarts the session timeout.
        SessionTimeOutService.resetTimeout();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AppUtils.applyTheme(this);
        AppUtils.setupWindow(this);
        setContentView(R.layout.activity_search_ifscactivity);

        // rootView anchors every snack bar and is also handed to the request manager.
        rootView = findViewById(R.id.ifscSearchActivity);
        helpButton = findViewById(R.id.ib_help);
        helpButton.setOnClickListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.search_ifsc_code);
        bankSpinner = findViewById(R.id.spn_bankname);
        branchSpinner = findViewById(R.id.spn_branchname);
        Button btnproceed = findViewById(R.id.btnProceedAddPayee);
        btnproceed.setOnClickListener(this);

        /* --- volley request call  GetDistinctBankList API --- */
        BeneficiaryRequest beneficiaryRequest = new BeneficiaryRequest(SearchIFSCActivity.this, BaseRequest.SubAction.GetDistinctBankList, BaseRequest.Action.GetDistinctBankList);
        // params becomes the "inputParam" object. The body repeats the entity, mobile, customer
        // and action fields at its top level and adds the device id.
        beneficiaryRequest.params = new JSONObject();
        try {
            beneficiaryRequest.params.put("entityId", "RAJ");
            // The mobile number and customer id come from the session under these keys, and the
            // same keys are read again for the body.
            beneficiaryRequest.params.put("mobileNo", SessionManager.getInstance().getValue("FKDC"));
            beneficiaryRequest.params.put("language", "en_US");
            beneficiaryRequest.params.put("customerId", SessionManager.getInstance().getValue("THMD"));
            beneficiaryRequest.params.put("action", BaseRequest.Action.GetDistinctBankList);

            beneficiaryRequest.body.put("inputParam", beneficiaryRequest.params);
            beneficiaryRequest.body.put("entityId", "RAJ");
            beneficiaryRequest.body.put("mobileNo", SessionManager.getInstance().getValue("FKDC"));
            beneficiaryRequest.body.put("customerId", SessionManager.getInstance().getValue("THMD"));
            beneficiaryRequest.body.put("action", BaseRequest.Action.GetDistinctBankList);
            beneficiaryRequest.body.put("deviceId", DeviceInfo.getDeviceId(BeneficiaryRequest.DEVICE_ID_KEY));
        } catch (JSONException e) {
            // the request is sent with the fields filled so far
        }
        // The bank list is requested only here, once per creation; picking a bank later fetches
        // only branches.
        sendRequest(SearchIFSCActivity.this, beneficiaryRequest.body, "", getString(R.string.please_wait), "GetDistinctBankList");

        // Registered after the first request is sent; real bank rows exist only once the reply
        // fills the adapter.
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {

                // A new bank drops the IFSC of the branch picked before.
                ifscCode = "";
                // Row 0 is the placeholder and sends no request.
                if (pos != 0) {

                    // Row pos maps to banks.get(pos - 1); for example, row 1 is the first bank in
                    // the reply.
                    String selectedBankName = SearchIFSCActivity.this.banks.get(pos - 1).bankName;

                    /* --- volley request call  GetDistinctBranchList API --- */
                    BeneficiaryRequest beneficiaryRequest = new BeneficiaryRequest(SearchIFSCActivity.this, BaseRequest.SubAction.GetDistinctBranchList, BaseRequest.Action.GetDistinctBranchList);
                    beneficiaryRequest.params = new JSONObject();
                    try {
                        beneficiaryRequest.params.put("entityId", "RAJ");
                        beneficiaryRequest.params.put("mobileNo", SessionManager.getInstance().getValue("FKDC"));
                        beneficiaryRequest.params.put("language", "en_US");
                        beneficiaryRequest.params.put("customerId", SessionManager.getInstance().getValue("THMD"));
                        beneficiaryRequest.params.put("action", BaseRequest.Action.GetDistinctBranchList);
                        // The selected bank name is the only field this request adds to the bank
                        // list request, apart from the action.
                        beneficiaryRequest.params.put("bankName",selectedBankName);

                        beneficiaryRequest.body.put("inputParam", beneficiaryRequest.params);
                        beneficiaryRequest.body.put("entityId", "RAJ");
                        beneficiaryRequest.body.put("mobileNo", SessionManager.getInstance().getValue("FKDC"));
                        beneficiaryRequest.body.put("customerId", SessionManager.getInstance().getValue("THMD"));
                        beneficiaryRequest.body.put("action", BaseRequest.Action.GetDistinctBranchList);
                        beneficiaryRequest.body.put("deviceId", DeviceInfo.getDeviceId(BeneficiaryRequest.DEVICE_ID_KEY));
                    } catch (JSONException e) {
                        // the request is sent with the fields filled so far
                    }
                    // A branch request, with its own wait dialog, is sent each time a real bank
                    // row is picked.
                    sendRequest(SearchIFSCActivity.this, beneficiaryRequest.body, "", getString(R.string.please_wait), "GetDistinctBranchList");

                }
                else{
                    ifscCode = "";
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });

        // Picking a branch only sets ifscCode; nothing is sent to the server.
        branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {

                if (pos !=0 ) {
                    // Row pos maps to branches.get(pos - 1); for example, row 3 gives the code of
                    // the third branch in the reply.
                    ifscCode = SearchIFSCActivity.this.branches.get(pos - 1).ifscCode;
                }
                else{
                    // Choosing the placeholder clears the code, so proceed does nothing again.
                    ifscCode = "";
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back key and finishes without a result.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
