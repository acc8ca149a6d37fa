package payee;

import android.annotation.SuppressLint;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

import java.util.ArrayList;

import app.payee.FavouritePayeeListFragment2;

/**
 * The other-bank payee tab: the payee list of FavouritePayeeListFragment2 with its favourite toggle and
 * delete.
 */
public class OtherBankPayeeListFragment extends FavouritePayeeListFragment2 {

    public OtherBankPayeeListFragment() {
    }

    @SuppressLint("ValidFragment")
    public OtherBankPayeeListFragment(String title, ArrayList<Beneficiary> beneficiaries, String flow) {
        super(title, beneficiaries, flow);
    }
}
