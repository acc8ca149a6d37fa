/*
 * Runs the same PIN checks and submission as the confirm button, but from the keyboard's action
 * key on the PIN field. An empty or too-short PIN shows a message and leaves the sheet open. A
 * valid PIN closes the sheet, hides the keyboard and also marks the window's soft input as always
 * hidden, so the keyboard stays down after the sheet is gone. It then routes to submitPin or
 * submitCardRequest by cardPayment.
 */
package app.payment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.rajguru.R;

import java.util.Objects;

public final class PinEditorActionListener implements TextView.OnEditorActionListener {

    public final HotlistFragment fragment;
    public final BottomSheetDialog bottomSheet;
    public final boolean cardPayment;

    public PinEditorActionListener(HotlistFragment fragment, BottomSheetDialog bottomSheet, boolean cardPayment){

        this.fragment = fragment;
        this.bottomSheet = bottomSheet;
        this.cardPayment = cardPayment;

    }

    /**
     * actionId and event are never checked, so any editor action from the field runs the
     * validation and may submit.
     */
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // The field text is copied to the fragment first, so a failed check still replaces the
        // stored PIN.
        fragment.transactionPin = fragment.pinEditText.getText().toString();

        if (TextUtils.isEmpty(fragment.transactionPin))
            AppUtils.showMessage(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
        else {

            if(fragment.transactionPin.length()<fragment.minPinLength)
                AppUtils.showMessage(fragment.getActivity(), "Please enter "+ fragment.pinLength+" digit Transaction PIN");
            else{

                bottomSheet.dismiss();

                AppUtils.hideKeyboard(Objects.requireNonNull(fragment.getActivity()));

                // hideKeyboard alone closes the current keyboard. This flag also keeps it hidden
                // when the window regains focus.
                fragment.getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                if(cardPayment)
                    HotlistFragment.submitPin(fragment, fragment.transactionPin);
                else
                    fragment.submitCardRequest(fragment.accountNumber,fragment.selectedCard.getCardNumber(),fragment.selectedCard.getCardExpiryDate(),fragment.reasonSpinner.getSelectedItem().toString(),fragment.remarksEditText.getText().toString(),fragment.transactionPin);

            }

        }

        // Returning false leaves the action unconsumed, so the editor's default handling for the
        // key still runs after this.
        return false;
    }
}
