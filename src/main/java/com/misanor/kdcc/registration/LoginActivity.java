/*
 * Shows a welcome with the stored customer name, limits the MPIN field to the length saved at
 * registration and, on a button press, encrypts the MPIN and sends it as the login request.
 * RequestActivity routes a "00" reply to onSuccess, which stores the session id, loads the reply
 * into the user model, starts the session timer and replaces this screen with the dashboard.
 */
package com.misanor.kdcc.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import app.dashboard.ui.BannerPagerAdapter;
import crypto.CryptoUtils;
import session.SessionManager;

/**
 * Signs the registered customer in with the MPIN, which the bank checks. The reply fills the
 * customer's accounts and payees, the session timer starts and the dashboard opens. The bank's
 * banners show above the MPIN field.
 */
public class LoginActivity extends RequestActivity implements View.OnClickListener {

    public PinEntryEditText mpinText;
    public int mpinLength;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.activity_login);
        rootView = findViewById(R.id.loginLayout);
        SessionManager session = SessionManager.getInstance();
        ((TextView) findViewById(R.id.tvWelcome)).setText(getString(R.string.str_welcome, session.getValue("VFKS")));
        // The length is stored as a string at registration; parseInt throws if it is missing or
        // not a number, so registration must have run first.
        mpinLength = Integer.parseInt(session.getMpinLength());
        mpinText = findViewById(R.id.etMpin);
        mpinText.setMaxLength(mpinLength);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        String resources = "android.resource://" + getPackageName() + "/";
        ((ViewPager) findViewById(R.id.bannerPager)).setAdapter(new BannerPagerAdapter(this, new ArrayList<>(Arrays.asList(
                resources + R.drawable.login_banner_offers, resources + R.drawable.login_banner_safety)), 1));
    }

    @Override
    public void onClick(View v) {
        String mpin = mpinText.getText().toString();
        // Cleared before the length check, so a rejected entry and a sent one both leave the field
        // empty for the next try.
        mpinText.setText("");
        // For example, with a stored length of 4, the entry "123" is rejected with a message
        // naming 4, and nothing is sent.
        if (mpin.length() != mpinLength) {
            AppUtils.showSnackbar(rootView, this, getString(R.string.msg_enter_mpin, String.valueOf(mpinLength)));
            return;
        }
        send("LoginService", new BaseRequest(this, BaseRequest.SubAction.Login, BaseRequest.Action.Login)
                .withParams("credData", CryptoUtils.encrypt(mpin)));
    }

    @Override
    public void onSuccess(JSONObject reply) {
        SessionManager.getInstance().putValue("sessionId", reply.optString("sessionId"));
        UserModel.getInstance().setLoginData(reply);
        BurdwanDashboardNavigationActivity.startSession(this);
        startActivity(new Intent(this, BurdwanDashboardNavigationActivity.class));
        // finish removes the login screen from the back stack, so pressing back on the dashboard
        // does not return to it.
        finish();
    }
}
