/*
 * Routes the keyboard's Done action on the delete PIN sheet into a PinConfirmClickListener built
 * from the same four values.
 */
package app.payee;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;

/**
 * The keyboard's Done on the delete PIN sheet does what its confirm button does.
 */
public final class PinEditorActionListener implements TextView.OnEditorActionListener {
    public final PinConfirmClickListener confirm;

    public PinEditorActionListener(FavouritePayeeListFragment2 fragment, PinEntryEditText pinEntry, Beneficiary beneficiary, BottomSheetDialog sheet) {
        confirm = new PinConfirmClickListener(fragment, pinEntry, beneficiary, sheet);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other editor action is ignored.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            confirm.onClick(v);
        }
        // Returns false even after handling Done, so the editor's default handling of the action
        // still runs.
        return false;
    }
}
