package callbacks;

import com.misanor.kdcc.dashboard.model.AccountModel;

/**
 * The account screen hears here that the details of an account were (re)loaded, so that its mini
 * statement follows the account shown.
 */
public interface AccountInfoCallback {

    void refreshAccount(boolean success, AccountModel account);
}
