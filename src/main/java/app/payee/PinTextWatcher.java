/*
 * Recolours a PIN entry and a status label as the user types. Below four characters both use the
 * secondary text colour; from four on both use the primary colour. Only onTextChanged does work;
 * the other two callbacks are empty.
 */
package app.payee;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.rajguru.R;

public final class PinTextWatcher implements TextWatcher {
    public final Fragment fragment;
    public final PinEntryEditText pinEntry;
    public final TextView statusView;

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length tested is the whole current text, so deleting back below four restores the
        // secondary colour, and an empty field counts as short.
        if(s.length()<4){
            statusView.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
            pinEntry.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
        }else {
            statusView.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
            pinEntry.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
        }
    }

    public PinTextWatcher(Fragment tpinFragment, TextView textView, PinEntryEditText pinEntryEditText) {
        fragment = tpinFragment;
        statusView = textView;
        pinEntry = pinEntryEditText;
    }
}
