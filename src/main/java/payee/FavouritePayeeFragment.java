/*
 * Keeps the tab in step with favourite marks. Each change edits the inherited beneficiaries list,
 * then refreshes the inherited adapter and the empty state.
 */
package payee;

import android.annotation.SuppressLint;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

import java.util.ArrayList;

import app.payee.FavouritePayeeListFragment2;

/**
 * The favourite payees tab. Marking a payee favourite on another tab adds it here, unmarking
 * removes it.
 */
public class FavouritePayeeFragment extends FavouritePayeeListFragment2 {

    /**
     * The framework uses the no-argument constructor when it recreates the fragment.
     */
    public FavouritePayeeFragment() {
    }

    @SuppressLint("ValidFragment")
    public FavouritePayeeFragment(String title, ArrayList<Beneficiary> beneficiaries, String flow) {
        super(title, beneficiaries, flow);
    }

    public void addFavourite(Beneficiary beneficiary) {
        // The contains check relies on Beneficiary's equals, so a payee marked twice still shows
        // once.
        if (!beneficiaries.contains(beneficiary)) {
            beneficiaries.add(beneficiary);
        }
        adapter.notifyDataSetChanged();
        setEmptyState(false);
    }

    public void removeFavourite(Beneficiary beneficiary) {
        beneficiaries.remove(beneficiary);
        adapter.notifyDataSetChanged();
        setEmptyState(beneficiaries.isEmpty());
    }
}
