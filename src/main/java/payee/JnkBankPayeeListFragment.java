package payee;

import android.annotation.SuppressLint;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

import java.util.ArrayList;

import app.payee.FavouritePayeeListFragment2;

/**
 * The own-bank payee tab: the payee list of FavouritePayeeListFragment2 with its favourite toggle and
 * delete.
 */
public class JnkBankPayeeListFragment extends FavouritePayeeListFragment2 {

    public JnkBankPayeeListFragment() {
    }

    @SuppressLint("ValidFragment")
    public JnkBankPayeeListFragment(String title, ArrayList<Beneficiary> beneficiaries, String flow) {
        super(title, beneficiaries, flow);
    }
}
