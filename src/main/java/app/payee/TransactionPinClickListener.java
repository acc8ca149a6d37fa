/*
 * Submit click for the add-payee PIN dialog. It closes the dialog, copies the PIN into the
 * AddPayeeFragment and checks its length against the fragment's pinLength. It then calls
 * AddPayeeFragment.addPayee with the PIN and payeeTypeCode. For the other-bank payee type, an
 * account type must also be chosen first.
 */
package app.payee;

import android.text.TextUtils;
import android.view.View;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.rajguru.R;

public final class TransactionPinClickListener implements View.OnClickListener {
    public final AddPayeeFragment fragment;

    public TransactionPinClickListener(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int selectedId = fragment.payeeTypeGroup.getCheckedRadioButtonId();
        // The dialog closes before validation, so a rejected PIN leaves it closed and only the
        // message shows.
        fragment.tpinDialog.dismiss();
        fragment.tpin = fragment.tpinEditText.getText().toString();
        if (TextUtils.isEmpty(fragment.tpin)) {
            AppUtils.showMessage(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
        } else if (fragment.tpin.length() < fragment.pinLength) {
            AppUtils.showMessage(fragment.getActivity(), "Please enter " + fragment.pinTypeLabel + " digit Transaction PIN");
        } else {
            if (selectedId == R.id.payeeTypeJnk_rb) {
                AddPayeeFragment.addPayee(fragment, fragment.tpin, fragment.payeeTypeCode);
            } else if (selectedId == R.id.payeeTypeOther_rb) {
                // Spinner position 0 counts as no account type chosen, so the payee is not added.
                if (fragment.otherAccountTypeSpinner.getSelectedItemPosition() == 0)
                    AppUtils.showMessage(fragment.getActivity(), "Please select Account Type");
                else
                    AddPayeeFragment.addPayee(fragment, fragment.tpin, fragment.payeeTypeCode);
            } else {
                // Any other checked id, including -1 when no radio button is checked, adds the
                // payee without further checks.
                AddPayeeFragment.addPayee(fragment, fragment.tpin, fragment.payeeTypeCode);
            }
        }
    }
}
