/*
 * Moves a limit update from the review sheet to a Transaction PIN sheet and then to
 * SetLimitFragment.submitLimitUpdate. opened and submit write the PIN sheet, its field and the PIN
 * into the fragment's fields, casting the fragment to SetLimitFragment. Both are public methods of
 * a non-final class, so a subclass can point them at another fragment.
 */
package app.debitcard.limits;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;

import app.payee.DismissDialogListener;
import session.SessionManager;

/**
 * Confirm button of the new limits' sheet: closes it and asks for the Transaction PIN. A PIN of the
 * customer's TPIN length is sent with the limits (submit); a shorter one leaves the PIN sheet open.
 */
public class ConfirmLimitListener implements View.OnClickListener {

    public final Fragment fragment;
    public final BottomSheetDialog sheet;

    public ConfirmLimitListener(Fragment fragment, BottomSheetDialog sheet) {
        this.fragment = fragment;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        // The review sheet is closed before the PIN sheet opens, so closing the PIN sheet leaves
        // neither sheet on screen.
        sheet.dismiss();
        @SuppressLint("InflateParams") View view = fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        BottomSheetDialog pinSheet = new BottomSheetDialog(fragment.requireActivity(), R.style.BottomSheetDialogTheme);
        // The TPIN length is parsed from the session's string and drives the prompt, the field's
        // maximum length and the minimum-length check.
        int pinLength = Integer.parseInt(SessionManager.getInstance().getTpinLength());
        ((TextView) view.findViewById(R.id.tvEnterTPin)).setText("Enter " + pinLength + " " + fragment.getString(R.string.str_enter_digit_mtpin));
        PinEntryEditText pinEntry = view.findViewById(R.id.etAddPayeePin);
        pinEntry.setMaxLength(pinLength);
        // Called before the sheet is shown, so the fragment holds the sheet and its field for as
        // long as it is open.
        opened(pinSheet, pinEntry);
        view.findViewById(R.id.btnConfirmPayee).setOnClickListener(button -> {
            String pin = pinEntry.getText().toString();
            // An empty PIN and a short PIN get different messages. With a length of 4, "12" gets
            // the length message, and the sheet stays open.
            if (pin.isEmpty()) {
                AppUtils.showMessage(fragment.requireActivity(), fragment.getString(R.string.str_empty_mtpin));
            } else if (pin.length() < pinLength) {
                AppUtils.showMessage(fragment.requireActivity(), "Please enter " + pinLength + " digit Transaction PIN");
            } else {
                // The PIN sheet and the keyboard are closed before submit runs.
                pinSheet.dismiss();
                AppUtils.hideKeyboard(fragment.requireActivity());
                submit(pin);
            }
        });
        view.findViewById(R.id.btnClose).setOnClickListener(new DismissDialogListener(pinSheet));
        pinSheet.setContentView(view);
        pinSheet.setCancelable(false);
        pinSheet.show();
    }

    /**
     * The fragment keeps the PIN sheet and its field.
     */
    public void opened(BottomSheetDialog pinSheet, PinEntryEditText pinEntry) {
        // The cast throws ClassCastException when the fragment is not a SetLimitFragment.
        SetLimitFragment limits = (SetLimitFragment) fragment;
        limits.bottomSheetDialog = pinSheet;
        limits.pinEntry = pinEntry;
    }

    public void submit(String pin) {
        SetLimitFragment limits = (SetLimitFragment) fragment;
        // The PIN is stored on the fragment and is also passed directly to submitLimitUpdate.
        limits.pinText = pin;
        SetLimitFragment.submitLimitUpdate(limits, pin);
    }
}
