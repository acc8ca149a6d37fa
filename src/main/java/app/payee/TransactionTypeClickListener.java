/*
 * Switches the add-payee form to the mobile payee type. It passes the click to payeeTypeGroup,
 * sets payeeTypeCode to "MOBILE" and bankName to "MMID", updates the type flags and shows the MMID
 * layout.
 */
package app.payee;

import android.view.View;

public final class TransactionTypeClickListener implements View.OnClickListener {
    public final AddPayeeFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.payeeTypeGroup.onClick(v);
        fragment.payeeTypeCode = "MOBILE";
        fragment.bankName = "MMID";
        fragment.setPayeeType(false, false, true);
        fragment.showMmidLayout();
    }

    public TransactionTypeClickListener(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }
}
