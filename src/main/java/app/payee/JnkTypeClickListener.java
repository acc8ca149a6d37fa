package app.payee;

import android.view.View;

/**
 * Switches the add-payee form to an account of the app's own bank. It sets payee type code "KOL"
 * and bank name "Sample Cooperative", then shows the own-bank layout.
 */
public final class JnkTypeClickListener implements View.OnClickListener {
    public final AddPayeeFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.payeeTypeGroup.onClick(v);
        fragment.payeeTypeCode = "KOL";
        fragment.bankName = "Sample Cooperative";
        fragment.setPayeeType(true, false, false);
        fragment.showJnkLayout();
    }

    public JnkTypeClickListener(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }
}
