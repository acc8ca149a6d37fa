package adapters;

import android.content.Context;

import com.misanor.kdcc.dashboard.model.AccountModel;

import java.util.ArrayList;

import app.dashboard.ui.BannerPagerAdapter;

/**
 * The account cards (BannerPagerAdapter's view type 0) for the account screen's top pager.
 */
public class AccountsAdapter extends BannerPagerAdapter {

    public AccountsAdapter(Context context, ArrayList<AccountModel> accounts) {
        super(context, accounts, 0);
    }
}
