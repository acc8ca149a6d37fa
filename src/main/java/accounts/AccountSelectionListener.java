package accounts;

import com.misanor.kdcc.dashboard.model.AccountModel;

/**
 * Hears which account a screen's account picker chose.
 */
public interface AccountSelectionListener {

    void onAccountSelected(boolean isLeft, AccountModel account);
}
