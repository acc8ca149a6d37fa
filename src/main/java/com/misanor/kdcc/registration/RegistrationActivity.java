package com.misanor.kdcc.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.utils.AppUtils;

import org.json.JSONObject;

import core.AppConfig;
import crypto.CryptoUtils;
import session.SessionManager;

/**
 * Registers this phone for a customer of the bank: the mobile number and customer ID must match
 * the bank's records, and the customer sets the MPIN and the Transaction PIN. The registration and
 * the PIN and OTP lengths are then kept in the session store, and the login screen opens. The
 * screen that opens it names itself in the extra "parent_activity"; either way login follows.
 */
public class RegistrationActivity extends RequestActivity implements View.OnClickListener {

    public EditText mobileNoText, customerIdText, mpinText, tpinText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.activity_registration);
        rootView = findViewById(R.id.registrationLayout);
        mobileNoText = findViewById(R.id.etMobileNo);
        customerIdText = findViewById(R.id.etCustomerId);
        mpinText = findViewById(R.id.etMpin);
        tpinText = findViewById(R.id.etTpin);
        findViewById(R.id.btnRegister).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobileNo = mobileNoText.getText().toString().trim(), customerId = customerIdText.getText().toString().trim();
        String mpin = mpinText.getText().toString(), tpin = tpinText.getText().toString();
        if (mobileNo.isEmpty() || customerId.isEmpty() || mpin.isEmpty() || tpin.isEmpty()) {
            AppUtils.showSnackbar(rootView, this, getString(R.string.msg_fill_all_fields));
            return;
        }
        send("RegistrationService", new BaseRequest(this, BaseRequest.SubAction.Registration, BaseRequest.Action.Registration)
                .withParams("mobileNo", mobileNo, "customerId", customerId, "mpin", CryptoUtils.encrypt(mpin),
                        "tpin", CryptoUtils.encrypt(tpin)));
    }

    @Override
    public void onSuccess(JSONObject reply) {
        SessionManager session = SessionManager.getInstance();
        session.putValue("FKDC", reply.optString("mobileNo"));
        session.putValue("THMD", reply.optString("customerId"));
        session.putValue("VFKS", reply.optString("customerName"));
        session.setMpinLength(reply.optString("mpinLength"));
        session.setTpinLength(reply.optString("tpinLength"));
        AppConfig.getInstance().otpLength = reply.optString("otpLength");
        session.setRegistered(true);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
