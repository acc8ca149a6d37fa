package accounts;

import com.misanor.kdcc.common.services.BaseRequest;

/**
 * BaseRequest under the account screens' name for it.
 */
public class AccountRequest extends BaseRequest {

    public AccountRequest(SubAction subAction, Action action) {
        super(subAction, action);
    }
}
