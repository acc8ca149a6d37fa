package request;

import android.content.Context;

import com.misanor.kdcc.common.services.BaseRequest;

import org.json.JSONObject;

/**
 * BaseRequest under the payee and account screens' name for it, with the bodies those screens
 * build.
 */
public class BeneficiaryRequest extends BaseRequest {

    public BeneficiaryRequest(Context context, SubAction subAction, Action action) {
        super(context, subAction, action);
    }

    /**
     * The OTP check ("validateOTPService") for the registered customer.
     */
    public JSONObject buildValidateOtp(String otp) {
        return withParams("otp", otp);
    }

    public JSONObject withOtp(String otp) { return buildValidateOtp(otp); }
}
