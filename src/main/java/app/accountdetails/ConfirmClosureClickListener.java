/*
 * Handles the closure sheet's confirm button. It takes the credit account from the fragment's
 * spinner and stores it as depositAccNum. It then replaces the sheet with a non-cancellable PIN
 * sheet, kept in fragment.tdClosureDialog. The PIN field and the typed PIN are written into the
 * fragment's fields before AccountDetailsFragment.validateTpin is called. The fragment's
 * accountModels must line up with the spinner's positions.
 */
package app.accountdetails;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.utils.AppUtils;

import app.payee.DismissDialogListener;
import session.SessionManager;

/**
 * Confirms the closure: the account picked in the sheet is the one the deposit is paid into.
 * The sheet gives way to the transaction PIN sheet, whose full PIN is sent for checking; that
 * sheet stays until the reply.
 */
public final class ConfirmClosureClickListener implements View.OnClickListener {
    public final AccountDetailsFragment fragment;
    public final BottomSheetDialog dialog;

    public ConfirmClosureClickListener(AccountDetailsFragment fragment, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int position = fragment.accountSpinner.getSelectedItemPosition();
        // Position 0 counts as no choice made, so accountModels index 0 is never used as the
        // deposit account.
        if (position == 0) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_select_credit_account));
            return;
        }
        fragment.depositAccNum = fragment.accountModels.get(position).getAccNum();
        dialog.dismiss();
        // The PIN length arrives from the session as a string and is parsed. It sets the prompt,
        // the field's maximum length and the minimum length accepted.
        int pinLength = Integer.parseInt(SessionManager.getInstance().getPinLength());
        View sheet = fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        // The sheet is kept on the fragment so it can be dismissed there. setCancelable(false)
        // below stops back presses and outside taps from closing it, which leaves btnClose to
        // close it.
        fragment.tdClosureDialog = new BottomSheetDialog(fragment.getActivity(), R.style.BottomSheetDialogTheme);
        ((TextView) sheet.findViewById(R.id.tvEnterTPin)).setText("Enter " + pinLength + " " + fragment.getString(R.string.str_enter_digit_mtpin));
        fragment.tpinEntry = sheet.findViewById(R.id.etAddPayeePin);
        fragment.tpinEntry.setMaxLength(pinLength);
        sheet.findViewById(R.id.btnClose).setOnClickListener(new DismissDialogListener(fragment.tdClosureDialog));
        sheet.findViewById(R.id.btnConfirmPayee).setOnClickListener(view -> {
            fragment.tpin = fragment.tpinEntry.getText().toString();
            // With a pinLength of 6, five digits only show the toast, and the sheet stays open.
            if (fragment.tpin.length() < pinLength) {
                AppUtils.showToast(fragment.getActivity(), "Please enter " + pinLength + " digit Transaction PIN");
            } else {
                AccountDetailsFragment.validateTpin(fragment, fragment.tpin);
            }
        });
        fragment.tdClosureDialog.setContentView(sheet);
        fragment.tdClosureDialog.setCancelable(false);
        fragment.tdClosureDialog.show();
    }
}
