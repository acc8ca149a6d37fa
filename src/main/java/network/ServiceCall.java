package network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.fragments.SuccessFragment;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

import navigation.RootConstants;

/**
 * Sends a screen's request for the registered customer behind a please_wait progress dialog; its
 * service tag is the action's name. A reply with status "00" goes to the screen; any other reply
 * shows its msg, and a call that fails shows unable_to_process.
 */
public final class ServiceCall {

    /**
     * What the screen does with a "00" reply.
     */
    public interface Reply {
        void onSuccess(JSONObject reply) throws JSONException;
    }

    public static void send(Fragment fragment, BaseRequest.SubAction subAction, BaseRequest.Action action, Reply reply,
                            String... keysAndValues) {
        Activity activity = fragment.requireActivity();
        if (!AppUtils.isNetworkAvailable(activity)) {
            AppUtils.showAlert(activity, activity.getString(R.string.no_network));
            return;
        }
        ProgressDialog progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.please_wait), true);
        progressDialog.setCancelable(false);
        JSONObject body = new BaseRequest(activity, subAction, action).withParams(keysAndValues);
        RequestManager.getInstance(activity).sendRequest(action.name(), body, (Response.Listener<JSONObject>) response -> {
            progressDialog.dismiss();
            if (!fragment.isAdded()) {
                // the screen was closed or recreated while the request ran
                return;
            }
            try {
                if ("00".equals(response.optString("status"))) {
                    reply.onSuccess(response);
                } else {
                    AppUtils.showAlert(activity, response.optString("msg"));
                }
            } catch (JSONException e) {
                AppUtils.showAlert(activity, activity.getString(R.string.unable_to_process));
            }
        }, error -> {
            progressDialog.dismiss();
            AppUtils.showAlert(activity, activity.getString(R.string.unable_to_process));
        }, activity, fragment.getView());
    }

    /**
     * Puts the success screen of a completed request, with its reference number and rows, into the
     * host's container.
     */
    public static void showReceipt(Fragment fragment, int containerId, String message, String rrn, SuccessModel.FieldItem... rows) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("keySuccessData", new SuccessModel(Constants.ResponseTypeTag.SUCCESS,
                Constants.SuccessViewType.DETAILED, false, message, rrn, Arrays.asList(rows)));
        RootConstants.loadFragment(fragment.requireActivity().getSupportFragmentManager(), new SuccessFragment(), containerId, arguments);
    }
}
