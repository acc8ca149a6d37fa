/*
 * Sends the transaction PIN, encrypted, to the server for validation and reports the result as a
 * toast. sendRequest shows a progress dialog and keeps it in progressDialog, which both reply
 * callbacks dismiss. This fragment serves as both the success listener and the error listener.
 */
package app.payee;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.utils.AppUtils;

import org.json.JSONObject;

import crypto.CryptoUtils;
import network.RequestManager;
import requests.ServiceRequestBuilder;

/**
 * A screen that asks for the transaction PIN (its sheet's listeners fill tpin) and has the server
 * check it ("validateTPinService") under a please-wait dialog; the reply's message is shown.
 */
public class TpinFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    public String tpin;
    public ProgressDialog progressDialog;

    public void validateTpin(String tpin) {
        // The PIN goes only in encrypted form under credData, and it is the tpin parameter, not
        // the field, that is sent.
        sendRequest(getActivity(), new ServiceRequestBuilder(getActivity(), BaseRequest.SubAction.ValidateTpinFIS,
                BaseRequest.Action.ValidateTpinFIS).withParams("credData", CryptoUtils.encrypt(tpin)), getString(R.string.please_wait), "validateTPinService");
    }

    public void sendRequest(FragmentActivity activity, JSONObject body, String message, String tag) {
        // Without a network no request is made and no dialog is shown, only a no-network toast.
        if (AppUtils.isNetworkAvailable(activity)) {
            progressDialog = ProgressDialog.show(activity, "", message, true);
            RequestManager.getInstance(activity).sendRequest(tag, body, this, this, activity, getView());
        } else {
            AppUtils.showToast(activity, getString(R.string.no_network));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Relies on an earlier sendRequest having set progressDialog. The toast shows the reply's
        // msg, or empty text if the reply has none.
        progressDialog.dismiss();
        AppUtils.showToast(getContext(), response.optString("msg"));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        AppUtils.showToast(getContext(), getString(R.string.unable_to_process));
    }
}
