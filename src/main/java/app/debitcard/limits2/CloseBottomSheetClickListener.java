package app.debitcard.limits2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Close button of a sheet: dismisses it.
 */
public final class CloseBottomSheetClickListener implements View.OnClickListener {

    public final BottomSheetDialog sheet;

    public CloseBottomSheetClickListener(BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
    }
}
