package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.dashboard.model.AccountModel;

import java.util.ArrayList;

import app.adapters.FavouritePayeeAdapter;

/**
 * One card per account (number, type, balance) for the account screen's top pager.
 */
public class AccountsAdapter extends PagerAdapter {

    public final Context context;
    public final ArrayList<AccountModel> accounts;

    public AccountsAdapter(Context context, ArrayList<AccountModel> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View card = LayoutInflater.from(context).inflate(R.layout.item_account, container, false);
        FavouritePayeeAdapter.showAccount(card, accounts.get(position));
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
