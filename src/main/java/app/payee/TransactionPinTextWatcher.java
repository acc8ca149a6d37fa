/*
 * Checks the transaction PIN's length on every change and colours both the PIN field and its
 * label: the secondary text colour while the PIN is short, primary dark once it is full.
 */
package app.payee;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.infrasofttech.rajguru.R;

/**
 * Recolours the transaction PIN field and its label once the PIN has its full length.
 */
public final class TransactionPinTextWatcher implements TextWatcher {
    public final AddPayeeFragment fragment;
    public final TextView label;

    public TransactionPinTextWatcher(AddPayeeFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With pinLength 4, "123" gives colorTextSecondary and "1234" gives colorPrimaryDark, and
        // deleting a digit turns it back.
        int color = fragment.getResources().getColor(s.length() < fragment.pinLength ? R.color.colorTextSecondary : R.color.colorPrimaryDark);
        label.setTextColor(color);
        fragment.tpinEditText.setTextColor(color);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
