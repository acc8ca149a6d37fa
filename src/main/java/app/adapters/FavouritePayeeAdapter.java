/*
 * Fills AccountModel rows with showAccount and picks each row's tap by flow. "To" gets no tap
 * handler, "From" opens the all-accounts list in "To" mode, and any other flow opens the account
 * info screen. That screen's extras name the account group and pass the row's position as the
 * pager's start. showAccount is static and works on any view that has the three text ids.
 */
package app.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.account.AccountInfoActivity;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.utils.AppUtils;

import java.util.ArrayList;

/**
 * Rows of the customer's own accounts. In the "To" flow a row names a transfer's destination, and
 * in the "From" flow tapping one opens the "To" list. Elsewhere tapping one opens its account
 * screen, whose pager starts at that account: loans and deposits are named by their group, other
 * accounts by type.
 */
public class FavouritePayeeAdapter extends RecyclerView.Adapter<FavouritePayeeAdapter.Holder> {

    public final FragmentActivity activity;
    public final ArrayList<AccountModel> accounts;
    public final String flow;

    public FavouritePayeeAdapter(FragmentActivity activity, ArrayList<AccountModel> accounts, String flow, View rootView, Fragment owner) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.accounts = accounts == null ? new ArrayList<>() : accounts;
        this.flow = flow;
    }

    /**
     * Fills an account row or card: number, type and balance.
     */
    public static void showAccount(View view, AccountModel account) {
        ((TextView) view.findViewById(R.id.tvAccNum)).setText(AppUtils.formatAccountNumber(account.getAccNum()));
        ((TextView) view.findViewById(R.id.tvAccType)).setText(account.getAccType());
        String balance;
        // parseDouble throws on null and on non-numeric text; the catch then shows the balance
        // exactly as received.
        try {
            balance = AppUtils.formatCurrency(Double.parseDouble(account.getBalance()));
        } catch (Exception e) {
            balance = account.getBalance();
        }
        ((TextView) view.findViewById(R.id.tvBalance)).setText(balance);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_account, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AccountModel account = accounts.get(position);
        showAccount(holder.itemView, account);
        // In the "To" flow the row only displays the account.
        if ("To".equals(flow)) {
            return;
        }
        if ("From".equals(flow)) {
            holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(activity, AllAcountsActivity.class).putExtra("flowIdentifier", "To")));
            return;
        }
        // accountType is "Loans" for code "LAA", "TERM DEPOSITE" for "TDA", and otherwise the
        // account's own type. For example, a row at position 2 opens with pagerPosition 2 and
        // tabPosition 0.
        holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(activity, AccountInfoActivity.class)
                .putExtra("accountType", "LAA".equals(account.getAccTypeCode()) ? "Loans"
                        : "TDA".equals(account.getAccTypeCode()) ? "TERM DEPOSITE" : account.getAccType())
                .putExtra("accTypeCode", account.getAccTypeCode())
                .putExtra("accSubType", account.getAccSubType())
                .putExtra("pagerPosition", position)
                .putExtra("tabPosition", 0)));
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }
}
