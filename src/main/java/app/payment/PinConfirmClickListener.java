/*
 * Handles the confirm tap on a transaction PIN bottom sheet. The PIN is checked for being empty
 * and then against the fragment's minimum length, and each failure only shows a message. A valid
 * PIN closes the sheet and the keyboard, then goes either to the PIN submission or to a card
 * request built from the fragment's current selections.
 */
package app.payment;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.rajguru.R;

import java.util.Objects;

public final class PinConfirmClickListener implements View.OnClickListener {

    public final HotlistFragment fragment;
    public final BottomSheetDialog bottomSheet;
    public final boolean cardPayment;

    public PinConfirmClickListener(HotlistFragment fragment, BottomSheetDialog bottomSheet, boolean cardPayment){

        this.fragment = fragment;
        this.bottomSheet = bottomSheet;
        this.cardPayment = cardPayment;

    }

    @Override
    public final void onClick(View v) {

        // The PIN is stored on the fragment before any check, so a rejected entry still overwrites
        // transactionPin.
        fragment.transactionPin = fragment.pinEditText.getText().toString();

        if (TextUtils.isEmpty(fragment.transactionPin))
            AppUtils.showMessage(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
        else {

            if(fragment.transactionPin.length()<fragment.minPinLength)
                AppUtils.showMessage(fragment.getActivity(), "Please enter "+ fragment.pinLength+" digit Transaction PIN");
            else{

                bottomSheet.dismiss();
                // requireNonNull throws if the fragment is no longer attached to an activity, and
                // the sheet is already dismissed by then.
                AppUtils.hideKeyboard(Objects.requireNonNull(fragment.getActivity()));

                // If cardPayment is true, only the PIN goes to the static submitPin. Otherwise,
                // selectedCard, the spinner's current reason and the remarks text must all be set.
                if(cardPayment)
                    HotlistFragment.submitPin(fragment, fragment.transactionPin);
                else
                    fragment.submitCardRequest(fragment.accountNumber,fragment.selectedCard.getCardNumber(),fragment.selectedCard.getCardExpiryDate(),fragment.reasonSpinner.getSelectedItem().toString(),fragment.remarksEditText.getText().toString(),fragment.transactionPin);

            }

        }

    }
}
