/*
 * Sends the "SetPrimaryAccountForCustomer" request through the fragment's sendAccountRequest,
 * passing that same name as sub-action, action and service name. It holds no state apart from the
 * fragment.
 */
package app.accountdetails;

import android.view.View;

import com.misanor.kdcc.common.services.BaseRequest;

/**
 * Makes the account shown the customer's primary account ("SetPrimaryAccountForCustomer").
 */
public final class PrimarySwitchClickListener implements View.OnClickListener {
    public final AccountDetailsFragment fragment;

    public PrimarySwitchClickListener(AccountDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendAccountRequest(BaseRequest.SubAction.SetPrimaryAccountForCustomer, BaseRequest.Action.SetPrimaryAccountForCustomer, "SetPrimaryAccountForCustomer");
    }
}
