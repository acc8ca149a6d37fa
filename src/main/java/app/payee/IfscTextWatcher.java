package app.payee;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.services.BaseRequest;

import request.BeneficiaryRequest;

/**
 * Once the IFSC has its 11 characters it is checked with the server ("validateIfscService"),
 * whose reply shows the branch; a shorter code hides the branch shown before.
 */
public final class IfscTextWatcher implements TextWatcher {
    public final AddPayeeFragment fragment;

    public IfscTextWatcher(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 11) {
            fragment.sendRequest(fragment.getActivity(), new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.ValidateIfsc,
                    BaseRequest.Action.ValidateIfsc).withParams("ifsc", s.toString()), "", fragment.getString(R.string.please_wait), "validateIfscService");
        } else {
            fragment.branchNameText.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
