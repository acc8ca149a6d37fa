/*
 * Sends an account-holder lookup when focus leaves the own-bank account field. The fragment's
 * request call carries it under the tag accountHolderName, with a please-wait message.
 */
package app.payee;

import android.view.View;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.services.BaseRequest;

import app.accountdetails.TextUtils2;
import request.BeneficiaryRequest;

/**
 * Leaving the own-bank account number field looks up the account's holder name and type
 * ("accountHolderName").
 */
public final class JnkAccountFocusListener implements View.OnFocusChangeListener {
    public final AddPayeeFragment fragment;

    public JnkAccountFocusListener(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        String accNum = TextUtils2.getFieldText(fragment.jnkAccountNumber);
        // Focus changes fire on both gain and loss, and only a loss with at least five characters
        // sends. For example, "1234" sends nothing while "12345" does.
        if (!hasFocus && accNum.length() >= 5) {
            fragment.sendRequest(fragment.getActivity(), new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.AccountHolderName,
                    BaseRequest.Action.AccountHolderName).withParams("accNum", accNum), "", fragment.getString(R.string.please_wait), "accountHolderName");
        }
    }
}
