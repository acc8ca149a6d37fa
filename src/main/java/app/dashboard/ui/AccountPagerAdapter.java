package app.dashboard.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.utils.AppUtils;

import java.util.ArrayList;

/**
 * One card per account: its number, type and balance.
 */
public class AccountPagerAdapter extends PagerAdapter {

    public final ArrayList<AccountModel> accounts;

    public AccountPagerAdapter(ArrayList<AccountModel> accounts) {
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AccountModel account = accounts.get(position);
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_account_page, container, false);
        ((TextView) page.findViewById(R.id.tvAccountNum)).setText(AppUtils.formatAccountNumber(account.getAccNum()));
        ((TextView) page.findViewById(R.id.tvAccountType)).setText(account.getAccType());
        ((TextView) page.findViewById(R.id.tvAccountBalance)).setText(AppUtils.formatCurrency(Double.parseDouble(account.getBalance())));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
