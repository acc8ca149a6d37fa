package requests;

import android.content.Context;

import com.misanor.kdcc.common.services.BaseRequest;

import org.json.JSONObject;

import security.CredentialEncoder;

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

    /**
     * A debit card's new limits, with the Transaction PIN that allows them.
     */
    public JSONObject buildLimitUpdateRequest(String pin, String maskedDebitCard, String atmLimit, String posLimit,
                                              String ecomLimit, String encAcardNumber, String contactlessLimit) {
        return withParams("maskedDebitCard", maskedDebitCard, "encAcardNumber", encAcardNumber, "atmLocalLimit", atmLimit,
                "posLocalLimit", posLimit, "ecomLocalLimit", ecomLimit, "contactlessLocalLimit", contactlessLimit,
                "credData", CredentialEncoder.encode(pin));
    }
}
