package success;

import com.misanor.kdcc.common.fragments.SuccessFragment;

/**
 * Class names the hosts compare the shown fragment with.
 */
public final class NavigationFragmentTags {

    public static final String TAG = SuccessFragment.CLASS_NAME;
    public static final String ACCOUNT_LIST_FRAGMENT = "app.accountdetails.AccountListFragment";
}
