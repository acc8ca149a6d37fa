package app.accountdetails;

import android.view.View;

import com.misanor.kdcc.common.services.BaseRequest;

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
        fragment.sendAccountRequest(BaseRequest.SubAction.PreCloseTDAccountService, BaseRequest.Action.PreCloseTDAccountService, "PreCloseTDAccountService");
    }
}
