package app.accountdetails;

import android.view.View;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.services.BaseRequest;

import requests.ServiceRequestBuilder;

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
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.sendRequest(fragment.getActivity(), new ServiceRequestBuilder(fragment.getActivity(), BaseRequest.SubAction.SetPrimaryAccountForCustomer,
                        BaseRequest.Action.SetPrimaryAccountForCustomer).withParams("accNum", fragment.accountModel.getAccNum()),
                fragment.getString(R.string.please_wait), "SetPrimaryAccountForCustomer");
    }
}
