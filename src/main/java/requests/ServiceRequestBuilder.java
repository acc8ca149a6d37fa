package requests;

import android.content.Context;

import com.misanor.kdcc.common.services.BaseRequest;

import org.json.JSONObject;

/**
 * BaseRequest under the name several screens know it by, with the bodies they build.
 */
public class ServiceRequestBuilder extends BaseRequest {

    public ServiceRequestBuilder(Context context, SubAction subAction, Action action) {
        super(context, subAction, action);
    }

    /**
     * A body that names only the registered customer, as the OTP resend sends it.
     */
    public JSONObject build() {
        return withParams();
    }
}
