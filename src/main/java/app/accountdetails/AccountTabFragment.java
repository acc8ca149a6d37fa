/*
 * Shows one group of accounts in a list driven by FavouritePayeeAdapter, using the favourite payee
 * list layout. When the account list is null or empty, it shows instead an empty text that names
 * the tab's title. The title, flow and accounts come only through the three-argument constructor.
 */
package app.accountdetails;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.dashboard.model.AccountModel;

import java.util.ArrayList;

import app.adapters.FavouritePayeeAdapter;

/**
 * One tab of the account lists: the accounts of one kind, or a text saying there are none.
 */
public final class AccountTabFragment extends Fragment {

    /**
     * title fills the empty text; flow is passed to the adapter, which uses it to decide what a
     * row tap does.
     */
    public String title, flow;
    public ArrayList<AccountModel> accounts;

    public AccountTabFragment() {
    }

    @SuppressLint("ValidFragment")
    public AccountTabFragment(String title, String flow, ArrayList<AccountModel> accounts) {
        this.title = title;
        this.flow = flow;
        this.accounts = accounts;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favourite_payee_list, container, false);
        RecyclerView list = rootView.findViewById(R.id.recyclerFavPayee);
        TextView emptyText = rootView.findViewById(R.id.tvWarning);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter turns a null list into an empty one, so it is set even when there are no
        // accounts.
        list.setAdapter(new FavouritePayeeAdapter(getActivity(), accounts, flow, rootView, this));
        boolean empty = accounts == null || accounts.isEmpty();
        list.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The text is set in every case but is visible only when the list is empty; for example,
        // title "Loans" fills the str_empty_account_type format.
        emptyText.setText(getString(R.string.str_empty_account_type, title));
        return rootView;
    }
}
