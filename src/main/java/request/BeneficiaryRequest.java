/*
 * Each builder hands its pairs, each key followed by its value, to the inherited withParams, which
 * forms the JSON body. A TPIN or MTPIN goes through CryptoUtils.encrypt before it is added, so the
 * body carries only the Base64 cipher text. buildPayeeDetails is static and builds its JSONObject
 * itself instead of going through withParams.
 */
package request;

import android.content.Context;

import com.misanor.kdcc.common.services.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.CryptoUtils;

/**
 * BaseRequest under the payee and account screens' name for it, with the bodies those screens
 * build. A PIN goes out only encrypted, as credData.
 */
public class BeneficiaryRequest extends BaseRequest {

    public BeneficiaryRequest(Context context, SubAction subAction, Action action) {
        super(context, subAction, action);
    }

    /**
     * The OTP check ("validateOTPService") for the registered customer.
     */
    public JSONObject buildValidateOtp(String otp) {
        // One pair: the key "otp" followed by the code the customer entered.
        return withParams("otp", otp);
    }

    /**
     * Returns the same body as buildValidateOtp.
     */
    public JSONObject withOtp(String otp) { return buildValidateOtp(otp); }

    /**
     * The TPIN check before a payee is added, naming the payee.
     */
    public JSONObject buildValidateTpin(String pin, String payeeName, String accNo, String ifsc, String favourite,
                                        String nickName, String payeeTypeCode, String mmid, String serviceId) {
        // If the cipher cannot be set up, encrypt throws IllegalStateException, so no body is
        // returned and nothing is sent.
        return withParams("credData", CryptoUtils.encrypt(pin), "payeeName", payeeName, "beneAccNo", accNo, "beneIfsc", ifsc,
                "isFavourite", favourite, "beneNickName", nickName, "transactionType", payeeTypeCode, "beneMmid", mmid,
                "serviceId", serviceId);
    }

    public JSONObject buildResendOtp(String payeeName, String regMobile, String accNo, String ifsc, String favourite,
                                     String nickName, String payeeTypeCode, String mmid, String payeeMobile, String serviceId) {
        // Sends the same payee fields as the TPIN check plus beneMobile, and no credData.
        return withParams("payeeName", payeeName, "beneAccNo", accNo, "beneIfsc", ifsc, "isFavourite", favourite,
                "beneNickName", nickName, "transactionType", payeeTypeCode, "beneMmid", mmid, "beneMobile", payeeMobile,
                "serviceId", serviceId);
    }

    /**
     * Adds the payee; "null" marks a field the payee type does not have.
     */
    public JSONObject buildAddBeneficiary(String payeeName, String regMobile, String accNo, String ifsc, String favourite,
                                          String nickName, String tpin, String payeeTypeCode, String accountType,
                                          String mmid, String payeeMobile) {
        // Here the payee's name goes under beneName, while the TPIN check puts it under payeeName.
        return withParams("beneName", payeeName, "beneAccNo", accNo, "beneIfsc", ifsc, "isFavourite", favourite,
                "beneNickName", nickName, "credData", CryptoUtils.encrypt(tpin), "transactionType", payeeTypeCode,
                "accountType", accountType, "beneMmid", mmid, "beneMobile", payeeMobile);
    }

    /**
     * The payee part of a name check: an account with its IFSC, or an MMID with its mobile.
     */
    public static JSONObject buildPayeeDetails(String accNo, String mobile, String ifsc, String mmid, String payeeName,
                                               String accountType, String payeeType) {
        JSONObject details = new JSONObject();
        try {
            // Each put returns the same object, so the calls chain. For JSONObject.put, a null
            // value removes the key, so a null field is left out of the result.
            details.put("accNo", accNo).put("mobileNo", mobile).put("ifsc", ifsc).put("mmid", mmid)
                    .put("payeeName", payeeName).put("accountType", accountType).put("type", payeeType);
        } catch (JSONException e) {
            e.getMessage();
        }
        return details;
    }

    public JSONObject buildDeleteRequest(String mobileNo, String nickName, String accNo, String transactionType,
                                         String mtpin, String mmid, String beneMobile) {
        // Deleting a payee sends the MTPIN, encrypted into credData in the same way as the TPIN
        // when a payee is added.
        return withParams("beneNickName", nickName, "beneAccNo", accNo, "transactionType", transactionType,
                "credData", CryptoUtils.encrypt(mtpin), "beneMmid", mmid, "beneMobile", beneMobile);
    }

    public JSONObject buildUpdateFavouriteRequest(String mobileNo, String nickName, String beneBankId,
                                                  String transactionType, String favouriteFlag) {
        // Sends no credential, only the nickname, bank id, transaction type and favourite flag.
        return withParams("beneNickName", nickName, "beneBankId", beneBankId, "transactionType", transactionType,
                "isFavourite", favouriteFlag);
    }
}
