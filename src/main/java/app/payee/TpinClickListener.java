/*
 * Submit click for a TPIN bottom sheet. It copies the entered PIN into the TpinFragment and
 * rejects an empty or short PIN with a message, leaving the sheet open. Otherwise it closes the
 * sheet, hides the keyboard and passes the PIN to validateTpin.
 */
package app.payee;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.rajguru.R;

public final class TpinClickListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;
    public final TpinFragment fragment;
    public final PinEntryEditText pinEntry;

    @Override
    public final void onClick(View v) {
        // The PIN is stored on the fragment before validation, so fragment.tpin holds the last
        // entry even when it is rejected.
        fragment.tpin = pinEntry.getText().toString();

        if (TextUtils.isEmpty(fragment.tpin)) {
            AppUtils.showMessage(fragment.getActivity(), fragment.getString(R.string.str_empty_tpin));
        } else if (fragment.tpin.length() < 4) {
            AppUtils.showMessage(fragment.getActivity(), fragment.getString(R.string.str_invalid_4digit_tpin));
        } else {
            sheet.dismiss();
            AppUtils.hideKeyboard(fragment.getActivity());
            fragment.validateTpin(fragment.tpin);
        }
    }

    public TpinClickListener(TpinFragment fragment, PinEntryEditText pinEntry, BottomSheetDialog sheet) {
        this.fragment = fragment;
        this.pinEntry = pinEntry;
        this.sheet = sheet;
    }
}
