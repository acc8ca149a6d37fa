/*
 * Dismisses the owning AddPayeeFragment's tpinDialog on click; the dialog is read from the
 * fragment when the click happens, not captured at construction.
 */
package app.payee;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final AddPayeeFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.tpinDialog.dismiss();
    }

    public DismissClickListener(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }
}
