/*
 * Reacts to a choice in an account spinner on the payment screen. Every selection first empties
 * the fragment's input field. Position 0 then hides the account-type label, and any other position
 * shows the type of the AccountModel at that same index.
 */
package app.payment;

import android.view.View;
import android.widget.AdapterView;

import com.misanor.kdcc.dashboard.model.AccountModel;

import java.util.ArrayList;

public final class AccountSpinnerListener implements AdapterView.OnItemSelectedListener {

    /**
     * The raw list is cast only when read, so an item that is not an AccountModel throws
     * ClassCastException at selection time.
     */
    public final ArrayList accounts;
    public final PaymentFragment fragment;

    public AccountSpinnerListener(PaymentFragment fragment, ArrayList accounts) {
        this.fragment =fragment;
        this.accounts = accounts;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        fragment.inputEditText.setText("");

        switch (position) {

            // Position 0 never reads accounts, so index 0 of the list need not be a real account.
            case 0:
                fragment.accountTypeText.setVisibility(View.GONE);
                break;
            default:
                fragment.accountTypeText.setVisibility(View.VISIBLE);
                fragment.accountTypeText.setText(((AccountModel) accounts.get(position)).getAccType());
                break;

        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
