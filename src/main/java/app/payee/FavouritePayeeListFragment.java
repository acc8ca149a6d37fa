/*
 * Shows a vertical list of the accounts passed to the constructor through a FavouritePayeeAdapter,
 * or a warning text when there are none. The list-taking constructor also sets the flow to "To",
 * which goes to the adapter along with the root view and this fragment. The no-argument
 * constructor leaves both accounts and flow null.
 */
package app.payee;

import android.annotation.SuppressLint;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.dashboard.model.AccountModel;
import com.infrasofttech.rajguru.R;

import java.util.ArrayList;

import app.adapters.FavouritePayeeAdapter;

public final class FavouritePayeeListFragment extends Fragment {


    public String flow;
    public View rootView;
    public RecyclerView payeeList;
    public ArrayList<AccountModel> accounts;
    public FavouritePayeeAdapter payeeAdapter;
    public TextView emptyText;

    public FavouritePayeeListFragment() {
        // Required empty public constructor
    }

    /**
     * ValidFragment lint is suppressed for this constructor; when the system recreates the
     * fragment it uses the empty constructor, so accounts and flow are then null and the
     * empty-state branch below is taken.
     */
    @SuppressLint("ValidFragment")
    public FavouritePayeeListFragment(ArrayList accounts) {
        this.accounts = accounts;
        flow="To";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            String mParam1 = arguments.getString("param1");
            String mParam2 = this.getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView=inflater.inflate(R.layout.fragment_favourite_payee_list, container, false);
        payeeList=rootView.findViewById(R.id.recyclerFavPayee);
        emptyText=rootView.findViewById(R.id.tvWarning);
        LinearLayoutManager layoutManager= new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payeeList.setLayoutManager(layoutManager);
        payeeAdapter=new FavouritePayeeAdapter(getActivity(),accounts,flow,rootView,this);
        payeeList.setAdapter(payeeAdapter);
        // A null list and an empty list are treated alike: the warning is shown and the recycler
        // is hidden.
        if(accounts!=null && accounts.size()>0){
            emptyText.setVisibility(View.GONE);
            payeeList.setVisibility(View.VISIBLE);
        }else {
            emptyText.setVisibility(View.VISIBLE);
            // The warning text is the empty-account template formatted with the within-account
            // header string as its one argument.
            emptyText.setText(String.format(getResources().getString(R.string.str_empty_account_type),getString(R.string.str_hdr_within_account)));
            payeeList.setVisibility(View.GONE);
        }
        return rootView;
    }

}
