package app.payee;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.QuickPayActivity;
import com.misanor.kdcc.utils.CustomViewPager;
import com.infrasofttech.rajguru.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import app.dashboard.ui.AccountPageTransformer;
import app.dashboard.ui.AccountPagerAdapter;

import java.util.ArrayList;

/**
 * Quick-pay form for another bank: an account pager at the top and a confirm button routed to
 * onClick.
 */
public final class OtherBankFragment extends Fragment implements View.OnClickListener {
    public ArrayList<AccountModel> accounts;
    public CustomViewPager viewPager;
    public WormDotsIndicator dotsIndicator;
    public Button confirmButton;
    public View rootView;

    @Override
    public void N(Bundle savedInstanceState) {
        super.N(savedInstanceState);
        // The host activity is expected to be a QuickPayActivity
        QuickPayActivity activity = (QuickPayActivity) r();
    }

    /**
     * Takes the account list shown in the pager, which may be null.
     */
    @SuppressLint("ValidFragment")
    public OtherBankFragment(ArrayList accounts) {
        this.accounts = accounts;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quickpay_other_bank, container, false);
        View mainContentLayout = rootView.findViewById(R.id.main_content);
        dotsIndicator = rootView.findViewById(R.id.account_worm_dots_indicator);
        viewPager = rootView.findViewById(R.id.account_view_pager);
        EditText etOtherBankAccountNumber = rootView.findViewById(R.id.etOtherBankAccountNumber);
        EditText etOtherBankConfirmAccountNumber = rootView.findViewById(R.id.etOtherBankConfirmAccountNumber);
        EditText etOtherBankPayeeName = rootView.findViewById(R.id.etOtherBankPayeeName);
        EditText etOtherIfscCode = rootView.findViewById(R.id.etOtherIfscCode);
        EditText etAmount = rootView.findViewById(R.id.etAmount);
        EditText etRemarks = rootView.findViewById(R.id.etRemarks);
        confirmButton = rootView.findViewById(R.id.btnConfirm);
        CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar);
        // The built-in collapsing title is off; CollapsingTitleListener sets the title text from
        // the scroll position instead.
        collapsingToolbarLayout.setTitleEnabled(false);

        appBarLayout.a(new CollapsingTitleListener(collapsingToolbarLayout));
        // With a null list the pager and dots indicator get no adapter. The confirm button is
        // wired either way.
        if(accounts!=null) {
            r();
            AccountPagerAdapter pagerAdapter = new AccountPagerAdapter(accounts);
            viewPager.setAdapter(pagerAdapter);
            viewPager.z(new AccountPageTransformer());
            dotsIndicator.setViewPager(viewPager);
            viewPager.b(new EmptyPageListener());
        }
        confirmButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {

    }
}
