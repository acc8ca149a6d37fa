package app.dashboard.ui;

import android.view.ViewGroup;

import com.misanor.kdcc.dashboard.model.AccountModel;

import java.util.ArrayList;

/**
 * The account cards (BannerPagerAdapter's view type 0) for the quick-pay screen, which gives no
 * context: the pager's own is taken.
 */
public class AccountPagerAdapter extends BannerPagerAdapter {

    public AccountPagerAdapter(ArrayList<AccountModel> accounts) {
        super(null, accounts, 0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        context = container.getContext();
        return super.instantiateItem(container, position);
    }
}
