package com.misanor.kdcc.registration;

import android.app.ProgressDialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.JnkApplication;

import org.json.JSONObject;

import network.RequestManager;

/**
 * A start screen that sends its request to the bank behind a please-wait dialog. A reply with
 * status "00" goes to onSuccess with its responseParameter; any other shows the bank's message,
 * and a failed call a general one.
 */
public abstract class RequestActivity extends AppCompatActivity implements Response.Listener<JSONObject>,
        Response.ErrorListener {

    public View rootView;
    public ProgressDialog progressDialog;

    public void send(String tag, JSONObject body) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showSnackbar(rootView, this, getString(R.string.no_network));
            return;
        }
        progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait), true);
        RequestManager.getInstance(this).sendRequest(tag, body, this, this, this, rootView);
    }

    public abstract void onSuccess(JSONObject responseParameter);

    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        if ("00".equals(response.optString("status"))) {
            onSuccess(response.optJSONObject("responseParameter"));
        } else {
            AppUtils.showAlert(this, response.optString("msg"));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        AppUtils.showAlert(this, getString(R.string.unable_to_process));
    }

    @Override
    public void onResume() {
        super.onResume();
        JnkApplication.currentActivity = this;
    }
}
