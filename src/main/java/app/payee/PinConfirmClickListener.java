/*
 * Checks the delete-payee PIN against the fragment's pinLength and, once it passes, hands the
 * beneficiary and PIN to FavouritePayeeListFragment2.deleteBeneficiary.
 */
package app.payee;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;

/**
 * Confirms a payee's deletion with the transaction PIN. An empty or short PIN leaves the sheet
 * open with a message; a full one closes it and sends the delete.
 */
public final class PinConfirmClickListener implements View.OnClickListener {
    public final FavouritePayeeListFragment2 fragment;
    public final PinEntryEditText pinEntry;
    public final Beneficiary beneficiary;
    public final BottomSheetDialog sheet;

    /**
     * The listener holds the sheet it confirms so that it can close that sheet itself on success.
     */
    public PinConfirmClickListener(FavouritePayeeListFragment2 fragment, PinEntryEditText pinEntry, Beneficiary beneficiary, BottomSheetDialog sheet) {
        this.fragment = fragment;
        this.pinEntry = pinEntry;
        this.beneficiary = beneficiary;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        String pin = pinEntry.getText().toString();
        // The checks run in order, empty first and then too short. With pinLength 4, "123" shows
        // "Please enter 4 digit Transaction PIN" and the sheet stays open.
        if (TextUtils.isEmpty(pin)) {
            AppUtils.showMessage(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
        } else if (pin.length() < fragment.pinLength) {
            AppUtils.showMessage(fragment.getActivity(), "Please enter " + fragment.pinLength + " digit Transaction PIN");
        } else {
            // The sheet is dismissed and the keyboard hidden before the delete request is sent.
            sheet.dismiss();
            AppUtils.hideKeyboard(fragment.getActivity());
            FavouritePayeeListFragment2.deleteBeneficiary(fragment, beneficiary, pin);
        }
    }
}
