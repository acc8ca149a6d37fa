/*
 * Lists the payees it is given and routes the row actions. The favourite and delete buttons both
 * call the FavouriteToggleListener, told apart by its boolean. In the "burdwandashboardfunds"
 * flow, a row tap ends the activity with the payee as its result. removeBeneficiary keeps
 * UserModel's shared payee list and the FavouritePayeeListFragment2 tabs in step. It reaches those
 * tabs through owner, which must be set, and nested in a parent fragment, before it is called.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;

import java.util.ArrayList;

import app.payee.FavouritePayeeListFragment2;
import listeners.FavouriteToggleListener;

/**
 * Payee rows: name, then account number and IFSC or MMID and mobile. With a listener each row has
 * a favourite toggle and a delete button. Opened from the favourites shortcuts
 * ("burdwandashboardfunds"), tapping a row returns the payee to them as the screen's result.
 */
public class PayeeAdapter extends RecyclerView.Adapter<PayeeAdapter.Holder> {

    public final FragmentActivity activity;
    public final ArrayList<Beneficiary> beneficiaries;
    public final String flow;
    public final FavouriteToggleListener listener;
    /**
     * The fragment that shows this list; removeBeneficiary walks the child fragments of its
     * parent. The constructor does not set it.
     */
    public Fragment owner;

    public PayeeAdapter(FragmentActivity activity, ArrayList<Beneficiary> beneficiaries, String flow, FavouriteToggleListener listener) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.beneficiaries = beneficiaries == null ? new ArrayList<>() : beneficiaries;
        this.flow = flow;
        this.listener = listener;
    }

    public void updateItem(Beneficiary beneficiary) {
        // The row is found with indexOf, so the given payee, or one equal to it, must be in
        // beneficiaries.
        notifyItemChanged(beneficiaries.indexOf(beneficiary));
    }

    /**
     * Drops a deleted payee from the signed-in customer's payees and from every payee tab of the
     * owner's screen, this one and the favourites tab among them. A tab left empty shows its empty
     * text.
     */
    public void removeBeneficiary(Beneficiary beneficiary) {
        UserModel.getInstance().beneficiaries.remove(beneficiary);
        // Every child fragment of the parent is checked, so the payee leaves each payee tab that
        // holds it.
        for (Fragment tab : owner.getParentFragment().getChildFragmentManager().getFragments()) {
            if (tab instanceof FavouritePayeeListFragment2 && ((FavouritePayeeListFragment2) tab).adapter != null) {
                ((FavouritePayeeListFragment2) tab).adapter.beneficiaries.remove(beneficiary);
                ((FavouritePayeeListFragment2) tab).adapter.notifyDataSetChanged();
                // Only a tab whose list ends up empty switches to its empty state; tabs with
                // payees left keep their list.
                if (((FavouritePayeeListFragment2) tab).adapter.beneficiaries.isEmpty()) ((FavouritePayeeListFragment2) tab).setEmptyState(true);
            }
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_payee, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Beneficiary payee = beneficiaries.get(position);
        // A transactionType of "MOBILE" shows MMID and mobile; any other value, null included,
        // shows account number and IFSC.
        boolean mobile = "MOBILE".equals(payee.getTransactionType());
        holder.name.setText(payee.getBeneName() + " (" + payee.getBeneNickName() + ")");
        holder.detail.setText(mobile ? "MMID " + payee.getBeneMmid() + ", " + payee.getBeneMobile()
                : payee.getBeneAccNo() + ", " + payee.getBeneIfsc());
        // Only "Y" counts as favourite, and the button then offers removal; any other value offers
        // adding.
        boolean favourite = "Y".equals(payee.getIsFavourite());
        holder.favourite.setText(favourite ? R.string.str_remove_favourite : R.string.str_add_favourite);
        // Without a listener both buttons are hidden, so their click handlers, which call
        // listener, can't be reached.
        holder.favourite.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        holder.delete.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        holder.favourite.setOnClickListener(v -> listener.onFavouriteToggle(payee, true));
        // The same listener method serves both buttons: false marks a delete and true a favourite
        // toggle.
        holder.delete.setOnClickListener(v -> listener.onFavouriteToggle(payee, false));
        holder.itemView.setOnClickListener(v -> {
            if ("burdwandashboardfunds".equals(flow)) {
                // The result carries the payee, plus its MMID and IFSC as separate extras, under
                // flowIdentifier "PayeeDetails". In any other flow a tap does nothing.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("flowIdentifier", "PayeeDetails")
                        .putExtra("ACCOUNT DETAILS", payee).putExtra("beneMmid", payee.getBeneMmid()).putExtra("ifsc", payee.getBeneIfsc()));
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return beneficiaries.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name, detail, favourite, delete;

        public Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tvPayeeName);
            detail = view.findViewById(R.id.tvPayeeDetail);
            favourite = view.findViewById(R.id.tvFavourite);
            delete = view.findViewById(R.id.tvDelete);
        }
    }
}
