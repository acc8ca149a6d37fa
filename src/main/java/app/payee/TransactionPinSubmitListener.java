/*
 * Keyboard counterpart of TransactionPinClickListener. On Enter or the Done action it closes the
 * PIN dialog, checks the PIN against pinLength and calls addPayee. The other-bank payee type also
 * needs an account type chosen in the spinner.
 */
package app.payee;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.rajguru.R;

public final class TransactionPinSubmitListener implements TextView.OnEditorActionListener {
    public final AddPayeeFragment fragment;

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // The checked payee type is read on every editor action, even those that do not pass the
        // test below.
        int selectedId = fragment.payeeTypeGroup.getCheckedRadioButtonId();
        // event can be null for IME actions, so it is checked before use. Either an Enter key
        // event or IME_ACTION_DONE qualifies; any other action leaves the dialog open and does
        // nothing.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            fragment.tpinDialog.dismiss();
            fragment.tpin = fragment.tpinEditText.getText().toString();
            if (TextUtils.isEmpty(fragment.tpin)) {
                AppUtils.showMessage(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
            } else if (fragment.tpin.length() < fragment.pinLength) {
                // The message places pinTypeLabel where the digit count goes, while the check
                // itself uses pinLength.
                AppUtils.showMessage(fragment.getActivity(), "Please enter " + fragment.pinTypeLabel + " digit Transaction PIN");
            } else {
                if (selectedId == R.id.payeeTypeJnk_rb) {
                    AddPayeeFragment.addPayee(fragment, fragment.tpin, fragment.payeeTypeCode);
                } else if (selectedId == R.id.payeeTypeOther_rb) {
                    // Position 0 of the spinner means no account type chosen, so only the message
                    // is shown.
                    if (fragment.otherAccountTypeSpinner.getSelectedItemPosition() == 0)
                        AppUtils.showMessage(fragment.getActivity(), "Please select Account Type");
                    else
                        AddPayeeFragment.addPayee(fragment, fragment.tpin, fragment.payeeTypeCode);
                } else {
                    // Any other checked id, or -1 when none is checked, adds the payee without
                    // further checks.
                    AddPayeeFragment.addPayee(fragment, fragment.tpin, fragment.payeeTypeCode);
                }
            }
        }
        // Returns false in every case, so default editor handling still runs after this listener.
        return false;
    }

    public TransactionPinSubmitListener(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }
}
