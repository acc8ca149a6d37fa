/*
 * Builds its view once from the favourite payee layout. It fills the list with UserModel's
 * beneficiaries and hides the layout's warning.
 */
package payee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.model.UserModel;

import adapters.PayeeAdapter;

/**
 * The payees to pay instantly, as the accounts screen shows them for the "ToInstantPay" flow.
 */
public class InstantPayFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favourite_payee_list, container, false);
        RecyclerView list = rootView.findViewById(R.id.recyclerFavPayee);
        // A RecyclerView without a layout manager lays out no rows.
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list is UserModel's beneficiaries field as it stands when the view is built, and
        // null is passed as the adapter's last argument.
        list.setAdapter(new PayeeAdapter(getActivity(), UserModel.getInstance().beneficiaries, "ToInstantPay", null));
        // The shared layout's warning is hidden whatever the list holds.
        rootView.findViewById(R.id.tvWarning).setVisibility(View.GONE);
        return rootView;
    }
}
