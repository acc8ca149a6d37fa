/*
 * Handles the editor action on a TPIN entry inside a bottom sheet. It stores the typed PIN in the
 * TpinFragment and shows a message for an empty PIN or one under four characters. Otherwise it
 * closes the sheet and hides the keyboard. When AppSettings' fisEnabled is set, it builds a
 * ValidateTpinFIS request carrying session values, the device id and the encrypted PIN, and sends
 * it through the fragment's sendRequest. Otherwise it calls validateTpin, as TpinClickListener
 * does.
 */
package app.payee;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.rajguru.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.DeviceInfo;
import requests.ServiceRequestBuilder;
import crypto.CryptoUtils;
import app.services.AppSettings;
import session.SessionManager;

public final class TpinEditorActionListener implements TextView.OnEditorActionListener {
    public final BottomSheetDialog sheet;
    public final TpinFragment fragment;
    public final PinEntryEditText pinEntry;

    /**
     * Runs for any editor action, whatever actionId or event arrives.
     */
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.tpin = pinEntry.getText().toString();

        if (TextUtils.isEmpty(fragment.tpin)) {
            AppUtils.showMessage(fragment.getActivity(), fragment.getString(R.string.str_empty_tpin));
        } else if (fragment.tpin.length() < 4) {
            AppUtils.showMessage(fragment.getActivity(), fragment.getString(R.string.str_invalid_4digit_tpin));
        } else {
            sheet.dismiss();
            AppUtils.hideKeyboard(fragment.getActivity());
            // ALWAYS_HIDDEN also keeps the soft keyboard hidden when the window next gains focus,
            // beyond the hideKeyboard call just made.
            fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (AppSettings.getInstance().fisEnabled) {
                String tpin = fragment.tpin;
                FragmentActivity activity = fragment.getActivity();
                ServiceRequestBuilder requestBuilder = new ServiceRequestBuilder(fragment.getContext(), BaseRequest.SubAction.ValidateTpinFIS, BaseRequest.Action.ValidateTpinFIS);
                // The builder's inputParam and this local are the same object, so puts made
                // through either name reach the request.
                JSONObject inputParam = requestBuilder.inputParam = new JSONObject();
                try {
                    inputParam.put("entityId", "RAJ");
                    // The values under the session keys FKDC and THMD are sent as mobileNo and
                    // customerId.
                    requestBuilder.inputParam.put("mobileNo", SessionManager.getInstance().getString("FKDC"));
                    requestBuilder.inputParam.put("language", "en_US");
                    requestBuilder.inputParam.put("customerId", SessionManager.getInstance().getString("THMD"));
                    // The device id is read using the builder's static context field rather than
                    // the fragment's context.
                    requestBuilder.inputParam.put("deviceId", DeviceInfo.getDeviceId(ServiceRequestBuilder.context));
                    // The PIN goes into the request only in encrypted form, under credData.
                    requestBuilder.inputParam.put("credData", CryptoUtils.encrypt(tpin));
                    requestBuilder.inputParam.put("serviceId", "");
                    // inputParam is nested into requestBody after its fields are set; requestBody
                    // gets its own entityId alongside.
                    requestBuilder.requestBody.put("inputParam", requestBuilder.inputParam);
                    requestBuilder.requestBody.put("entityId", "RAJ");
                } catch (JSONException e) {
                    e.getMessage();
                    String tag = AppUtils.TAG;
                }
                fragment.sendRequest(activity, requestBuilder.requestBody, fragment.getString(R.string.please_wait), "validateTPinService");
            } else {
                fragment.validateTpin(fragment.tpin);
            }
        }
        // Returns false on every path, so the action is not reported as consumed.
        return false;
    }

    public TpinEditorActionListener(TpinFragment fragment, PinEntryEditText pinEntry, BottomSheetDialog sheet) {
        this.fragment = fragment;
        this.pinEntry = pinEntry;
        this.sheet = sheet;
    }
}
