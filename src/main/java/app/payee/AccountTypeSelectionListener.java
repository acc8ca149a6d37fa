package app.payee;

import android.view.View;
import android.widget.AdapterView;

/**
 * The account type picked for another bank's payee; the placeholder at position 0 picks none.
 */
public final class AccountTypeSelectionListener implements AdapterView.OnItemSelectedListener {
    public final AddPayeeFragment fragment;

    public AccountTypeSelectionListener(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.accountType = position == 0 ? null : parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
