package app.payee;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A changed own-bank account number drops the holder name and account type looked up for the
 * number before, so that they are looked up again.
 */
public final class JnkAccountTextWatcher implements TextWatcher {
    public final AddPayeeFragment fragment;

    public JnkAccountTextWatcher(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.accountType != null) {
            fragment.accountType = null;
            fragment.accountTypeText.setText("");
            fragment.jnkPayeeName.setText("");
            fragment.jnkPayeeName.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
