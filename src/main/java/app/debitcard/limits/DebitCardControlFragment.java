/*
 * Inflates the card-control home and points its one set-limit entry at a details screen chosen by
 * the host activity's type. Setting the action bar title casts the host, so the host must be a
 * SarvathraDebitCardControlActivity or a subclass of it.
 */
package app.debitcard.limits;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.debitcard.DebitCardControlActivity;
import com.misanor.kdcc.debitcard.DebitCardControlDetailsActivity;
import com.misanor.kdcc.sarvathraDebitcard.SarvathraDebitCardControlActivity;
import com.misanor.kdcc.sarvathraDebitcard.SarvathraDebitCardControlDetailsActivity;

/**
 * Home of the debit card control screen. Its entry opens the customer's cards with their limits and
 * channels, in the details screen of the host's card programme.
 */
public final class DebitCardControlFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debit_card_control, container, false);
        // Only tvSetLimitChannel is wired to onClick, so it is the one entry this screen acts on.
        view.findViewById(R.id.tvSetLimitChannel).setOnClickListener(this);
        ((SarvathraDebitCardControlActivity) requireActivity()).setActionBarTitle(getString(R.string.debit_card_control));
        return view;
    }

    @Override
    public void onClick(View view) {
        // A DebitCardControlActivity host, or a subclass of it, gets
        // DebitCardControlDetailsActivity. Any other host, including a Sarvathra one, gets
        // SarvathraDebitCardControlDetailsActivity.
        startActivity(new Intent(getActivity(), getActivity() instanceof DebitCardControlActivity
                ? DebitCardControlDetailsActivity.class : SarvathraDebitCardControlDetailsActivity.class));
    }
}
