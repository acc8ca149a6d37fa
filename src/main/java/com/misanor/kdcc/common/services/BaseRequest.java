package com.misanor.kdcc.common.services;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.DeviceInfo;
import session.SessionManager;

/**
 * A request body under construction: the caller fills its parameter object and nests it into the
 * body, which RequestManager then sends. The builders the screens use (ServiceRequest,
 * BeneficiaryRequest, ServiceRequestBuilder, AccountRequest, ApiRequest) are this class under the
 * names they know it by; the body answers to each screen's name for it.
 */
public class BaseRequest {

    public enum SubAction {
        ServiceRequests, BillPayments, QuickPay,
        AccountDetailsService, AddBeneficiary, CancelMMIDService, CheckUpdateService, CloseTDAccountService,
        DebitCardControl, DeleteBeneficiary, GenerateMMIDService, GetDistinctBankList, GetDistinctBranchList,
        NameValidationIMPS, ResendService, UpdateFavourates, ValidateOTPFIS, ValidateTpinFIS,
        Registration, Login,
        AccountHolderName, MiniStatement, PreCloseTDAccountService, SetPrimaryAccountForCustomer, ValidateIfsc,
        ViewBeneficiary, FetchAllAccountsService, BalanceEnquiryService
    }

    public enum Action {
        FetchHotlistCards, HotlistDebitCard, RaiseServiceRequest, TrackServiceRequest, RaiseComplaint, TrackComplaint,
        GetBillers, FetchBill, PayBill, RaiseBillerComplaint, TrackBillerComplaint, QuickPayOtherBank,
        AccountDetailsService, AddBeneficiary, CancelMMIDService, CheckUpdateService, CloseTDAccountService,
        DeleteBeneficiary, FetchChannels, FetchDebitCard, FetchDebitCardLimit, GenerateMMIDService,
        GetDistinctBankList, GetDistinctBranchList, NameValidationIMPS, ResendService, UpdateDebitCardLimit,
        UpdateFavourates, ValidateOTPFIS, ValidateTpinFIS,
        Registration, Login, UpdateChannels,
        AccountHolderName, MiniStatement, PreCloseTDAccountService, SetPrimaryAccountForCustomer, ValidateIfsc,
        ViewBeneficiary, FetchAllAccountsService, BalanceEnquiryService
    }

    /**
     * The context of the last request built; device details are read through it.
     */
    public static Context context, DEVICE_ID_KEY;

    public final SubAction subAction;
    public final Action action;
    public JSONObject inputParams, inputParam, params;
    public final JSONObject requestBody = new JSONObject(), body = requestBody, requestParams = requestBody,
            requestData = requestBody;

    public BaseRequest(SubAction subAction, Action action) {
        this.subAction = subAction;
        this.action = action;
    }

    public BaseRequest(Context context, SubAction subAction, Action action) {
        this(subAction, action);
        BaseRequest.context = DEVICE_ID_KEY = context;
    }

    /**
     * The body for the registered customer: inputParams hold the customer's mobile number and id,
     * the device and the action, then the given key and value pairs.
     */
    public JSONObject withParams(String... keysAndValues) {
        SessionManager session = SessionManager.getInstance();
        inputParams = new JSONObject();
        try {
            inputParams.put("entityId", "RAJ");
            inputParams.put("language", "en_US");
            inputParams.put("mobileNo", session.getValue("FKDC"));
            inputParams.put("customerId", session.getValue("THMD"));
            inputParams.put("deviceId", DeviceInfo.getDeviceId(context));
            inputParams.put("action", action);
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                inputParams.put(keysAndValues[i], keysAndValues[i + 1]);
            }
            requestBody.put("inputParam", inputParams);
            requestBody.put("entityId", "RAJ");
        } catch (JSONException e) {
            e.getMessage();
        }
        return requestBody;
    }
}
