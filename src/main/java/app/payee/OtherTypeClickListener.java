package app.payee;

import android.view.View;

/**
 * Switches the add-payee form to another bank's account. It sets payee type code "ACCOUNT" and
 * bank name "Other Bank", then shows the other-bank layout.
 */
public final class OtherTypeClickListener implements View.OnClickListener {
    public final AddPayeeFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.payeeTypeGroup.onClick(v);
        fragment.payeeTypeCode = "ACCOUNT";
        fragment.bankName = "Other Bank";
        fragment.setPayeeType(false, true, false);
        fragment.showOtherBankLayout();
    }

    public OtherTypeClickListener(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }
}
