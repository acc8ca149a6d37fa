package requests;

import android.content.Context;

import com.misanor.kdcc.common.services.BaseRequest;

/**
 * BaseRequest under the debit-card screens' name for it.
 */
public class ApiRequest extends BaseRequest {

    public ApiRequest(Context context, SubAction subAction, Action action) {
        super(context, subAction, action);
    }
}
