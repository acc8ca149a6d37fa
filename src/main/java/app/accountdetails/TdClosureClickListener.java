package app.accountdetails;

import android.view.View;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.services.BaseRequest;

import requests.ServiceRequestBuilder;

/**
 * Asks for the premature closure terms of the term deposit shown ("PreCloseTDAccountService");
 * the reply opens the confirmation sheet.
 */
public final class TdClosureClickListener implements View.OnClickListener {
    public final AccountDetailsFragment fragment;

    public TdClosureClickListener(AccountDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.sendRequest(fragment.getActivity(), new ServiceRequestBuilder(fragment.getActivity(), BaseRequest.SubAction.PreCloseTDAccountService,
                        BaseRequest.Action.PreCloseTDAccountService).withParams("accNum", fragment.accountModel.getAccNum()),
                fragment.getString(R.string.please_wait), "PreCloseTDAccountService");
    }
}
