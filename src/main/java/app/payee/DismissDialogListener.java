/*
 * Click listener that closes the bottom sheet it was given; the add-payee confirm sheet uses it
 * for its close button.
 */
package app.payee;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissDialogListener implements View.OnClickListener {
   public final BottomSheetDialog dialog;

   public DismissDialogListener(BottomSheetDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
