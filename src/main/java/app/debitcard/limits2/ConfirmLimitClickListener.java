/*
 * Adapts the shared PIN confirmation to the set-limit screen. When the PIN sheet opens, the sheet
 * and its entry field are handed back to the SetLimitFragment, and on submit the PIN is stored on
 * it before the limit update is sent.
 */
package app.debitcard.limits2;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;

import app.debitcard.limits.ConfirmLimitListener;

/**
 * Confirm button of a debit card's new limits: the same PIN step, then SetLimitFragment.updateCardLimit.
 */
public final class ConfirmLimitClickListener extends ConfirmLimitListener {

    public ConfirmLimitClickListener(SetLimitFragment fragment, BottomSheetDialog sheet) {
        super(fragment, sheet);
    }

    @Override
    public void opened(BottomSheetDialog pinSheet, PinEntryEditText pinEntry) {
        // The only constructor takes a SetLimitFragment, which this cast relies on.
        SetLimitFragment limits = (SetLimitFragment) fragment;
        limits.bottomSheetDialog = pinSheet;
        limits.pinEntryEditText = pinEntry;
    }

    @Override
    public void submit(String pin) {
        SetLimitFragment limits = (SetLimitFragment) fragment;
        // pinText is set before the update, so the fragment keeps the PIN the update is sent with.
        limits.pinText = pin;
        SetLimitFragment.updateCardLimit(limits, pin);
    }
}
