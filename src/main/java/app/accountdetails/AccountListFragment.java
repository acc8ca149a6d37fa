/*
 * Builds one tabbed list screen whose title, visible controls and tabs all depend on the
 * flowIdentifier argument read in onCreate. onCreateView picks one branch per flow. It fills a
 * TabPagerAdapter with account tabs, filtered from the UserModel singleton by product or sub type,
 * or with payee tabs, filtered by transaction type, and then links the TabLayout to the pager. The
 * floating button and the add-payee button turn the current tab position into a payee type and
 * hand a bundle to openAddPayee, which either shows AddPayeeFragment or finishes the activity with
 * that bundle as its result. The methods at the end reach the live tab fragments through page(),
 * so they depend on onCreateView having built the pager in the payee tab order. The search
 * listeners share the public toolbar and infoButton fields.
 */
package app.accountdetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.rajguru.R;

import app.payee.AddPayeeFragment;
import app.payee.EmptyPageListener;
import payee.FavouritePayeeFragment;
import app.payee.FavouritePayeeListFragment;
import app.payee.FavouritePayeeListFragment2;
import payee.JnkBankPayeeListFragment;
import payee.OtherBankPayeeListFragment;

import navigation.RootConstants;
import callbacks.BeneficiaryCallback;
import callbacks.DeleteUpdateCallback;
import callbacks.UpdateCallback;

import adapters.TabPagerAdapter;

import core.AppConfig;

import java.util.ArrayList;

public final class AccountListFragment extends Fragment implements View.OnClickListener, DeleteUpdateCallback, BeneficiaryCallback, UpdateCallback {

    /**
     * Compared by exact string equality in onCreateView, onClick, openAddPayee and page, so it has
     * to be set before the view is created; a different case or spelling falls through to the
     * final else branches.
     */
    public String flowIdentifier;

    /**
     * Public so SearchClickListener and SearchCloseListener can hide and restore it, together with
     * infoButton, while the search field is open.
     */
    public Toolbar toolbar;
    /**
     * Read again after onCreateView by the add-payee click handlers, whose getCurrentItem result
     * picks the payee type.
     */
    public ViewPager viewPager;

    public TabLayout tabLayout;

    public View rootView;
    public FloatingActionButton fab;
    /**
     * Stays visible only for From, To, Funds and burdwandashboardfunds, the flows onClick has help
     * text for; the other branches of onCreateView hide it.
     */
    public ImageButton infoButton;
    public Button addPayeeButton;

    /**
     * Visible only in the To, Funds and burdwandashboardfunds flows; every other branch of the
     * title chain hides it.
     */
    public SearchView searchView;

    /**
     * Only a nested AccountListFragment child of this fragment is handled; it receives this
     * fragment as the argument.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        if (childFragment instanceof AccountListFragment && childFragment.getParentFragment() == this) {
            childFragment.onAttachFragment((this));
        }
    }

    /**
     * Only flowIdentifier outlives this method. If there are no arguments, flowIdentifier stays
     * null, and every branch below then treats it as "no match": title "Loans" and the three-tab
     * loan layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A bundle without this key also leaves flowIdentifier null.
            flowIdentifier = getArguments().getString("flowIdentifier");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_inner_account, container, false);
        // The toolbar becomes the activity's action bar here, before any getSupportActionBar call
        // below; the casts assume the host is an AppCompatActivity and throw ClassCastException
        // otherwise.
        toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        fab = rootView.findViewById(R.id.fab);
        addPayeeButton = rootView.findViewById(R.id.btnAddPayee);
        searchView = rootView.findViewById(R.id.search_view);
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabs);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        infoButton = rootView.findViewById(R.id.imgInfo);
        // onClick tells this button apart from other views by its id, R.id.imgInfo.
        infoButton.setOnClickListener(this);


        // All three search listeners hold this fragment; the click and close listeners toggle its
        // toolbar and infoButton between them.
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        searchView.setOnSearchClickListener(new SearchClickListener(this));

        searchView.setOnCloseListener(new SearchCloseListener(this));

        viewPager.addOnPageChangeListener(new EmptyPageListener());
        // Sets the title and control visibility per flow. Of the flows that hide the floating
        // button, only To keeps the search view. Funds and burdwandashboardfunds leave the
        // floating and add-payee buttons showing. The literal "Loan" matches no test here, so it
        // gets the "Loans" title and hidden controls of the final else, like a null flow.
        if (flowIdentifier != null && flowIdentifier.equals("Accounts")) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("All Operative Accounts");
            fab.hide();
            addPayeeButton.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
        } else if (flowIdentifier != null && flowIdentifier.equals("From")) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("From Account");
            fab.hide();
            addPayeeButton.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
        } else if (flowIdentifier != null && flowIdentifier.equals("To")) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("To Account");
            fab.hide();
            addPayeeButton.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
        } else if (flowIdentifier != null && flowIdentifier.equals("Deposits")) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Deposits");
            fab.hide();
            addPayeeButton.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
        } else if ((flowIdentifier != null && flowIdentifier.equals("Funds")) || (flowIdentifier != null && flowIdentifier.equals("burdwandashboardfunds"))){
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Manage Payee");
            searchView.setVisibility(View.VISIBLE);
        } else {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Loans");
            fab.hide();
            addPayeeButton.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
        }
        // Deposits has only two tabs, so fixed mode shows both across the bar at once rather than
        // as a scrollable strip.
        if(flowIdentifier != null && flowIdentifier.equals("Deposits")){
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // Maps the current tab to a payee type in the Funds tab order. For example, tab 2 gives
        // flowIdentifier "AddPayee", PayeeType "OTHER" and IsFav "N". Tabs 0 and 1 give the same
        // payee type as each other, and a position above 3 opens nothing. The button is hidden in
        // every flow except Funds and burdwandashboardfunds.
        fab.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("flowIdentifier", "AddPayee");

            if (viewPager != null && viewPager.getCurrentItem() == 0) {
                bundle.putString("PayeeType", "KDCC");
                bundle.putString("IsFav", "N");
                openAddPayee(bundle);
            } else if (viewPager != null && viewPager.getCurrentItem() == 1) {
                bundle.putString("PayeeType", "KDCC");
                bundle.putString("IsFav", "N");
                openAddPayee(bundle);
            } else if (viewPager != null && viewPager.getCurrentItem() == 2) {
                bundle.putString("PayeeType", "OTHER");
                bundle.putString("IsFav", "N");
                openAddPayee(bundle);
            } else if (viewPager != null && viewPager.getCurrentItem() == 3) {
                bundle.putString("PayeeType", "MMID");
                bundle.putString("IsFav", "N");
                openAddPayee(bundle);
            }
        });

        // Uses the same mapping as the floating button, so both controls open the add-payee form
        // with identical bundles for a given tab.
        addPayeeButton.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("flowIdentifier", "AddPayee");

            if (viewPager != null && viewPager.getCurrentItem() == 0) {
                bundle.putString("PayeeType", "KDCC");
                bundle.putString("IsFav", "N");
                openAddPayee(bundle);
            } else if (viewPager != null && viewPager.getCurrentItem() == 1) {
                bundle.putString("PayeeType", "KDCC");
                bundle.putString("IsFav", "N");
                openAddPayee(bundle);
            } else if (viewPager != null && viewPager.getCurrentItem() == 2) {
                bundle.putString("PayeeType", "OTHER");
                bundle.putString("IsFav", "N");
                openAddPayee(bundle);
            } else if (viewPager != null && viewPager.getCurrentItem() == 3) {
                bundle.putString("PayeeType", "MMID");
                bundle.putString("IsFav", "N");
                openAddPayee(bundle);
            }
        });
        // Each branch assigns a new adapter on the child fragment manager, which is also the
        // manager page() searches for the tab fragments by tag.
        TabPagerAdapter tabPagerAdapter;
        if (flowIdentifier != null && flowIdentifier.equals("Accounts")) {
            tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
            // onClick has no help text for Accounts and would show an empty popup, so the button
            // is hidden here.
            infoButton.setVisibility(View.GONE);
            String title = getString(R.string.str_savings_account);
            // Each account tab gets the UserModel accounts of one product type code; the tab label
            // is a literal string, while the fragment receives the string-resource title.
            ArrayList<AccountModel> models = UserModel.getInstance().getAccountsByProductType("SBA");
            AccountTabFragment fragment = new AccountTabFragment(title, "Accounts", models);
            tabPagerAdapter.addFragment(fragment, "Savings Account");

            title = getString(R.string.str_current_account);
            models = UserModel.getInstance().getAccountsByProductType("CAA");
            fragment = new AccountTabFragment(title, "Accounts", models);
            tabPagerAdapter.addFragment(fragment, "Current Account");

            // With odccEnabled the flow has three tabs, otherwise two; the limit of 2 below covers
            // both, so every tab stays instantiated while swiping.
            if (AppConfig.getInstance().odccEnabled) {
                title = getString(R.string.str_odcc_account);
                models = UserModel.getInstance().getAccountsByProductType("ODACCA");
                fragment = new AccountTabFragment(title, "Accounts", models);
                tabPagerAdapter.addFragment(fragment, "OD/CC Account");
            }
            viewPager.setAdapter(tabPagerAdapter);
            viewPager.setOffscreenPageLimit(2);

        } else if (flowIdentifier != null && flowIdentifier.equals("From")) {
            // Builds the same account tabs as Accounts, but each tab receives "From", and the info
            // button stays visible for its help text.
            tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
            String title = getString(R.string.str_savings_account);
            ArrayList<AccountModel> models = UserModel.getInstance().getAccountsByProductType("SBA");
            AccountTabFragment fragment = new AccountTabFragment(title, "From", models);
            tabPagerAdapter.addFragment(fragment, "Savings Account");

            title = getString(R.string.str_current_account);
            models = UserModel.getInstance().getAccountsByProductType("CAA");
            fragment = new AccountTabFragment(title, "From", models);
            tabPagerAdapter.addFragment(fragment, "Current Account");

            if (AppConfig.getInstance().odccEnabled) {
                title = getString(R.string.str_odcc_account);
                models = UserModel.getInstance().getAccountsByProductType("ODACCA");
                fragment = new AccountTabFragment(title, "From", models);
                tabPagerAdapter.addFragment(fragment, "OD/CC Account");
            }
            viewPager.setAdapter(tabPagerAdapter);
            viewPager.setOffscreenPageLimit(2);
        } else if (flowIdentifier != null && flowIdentifier.equals("To")) {
            tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);

            String title = getString(R.string.str_hdr_favourite_payee);
            // Favourites for To come from the full beneficiaries list filtered by isFavourite "Y";
            // a null or any other value, including lowercase "y", leaves the payee out.
            ArrayList<Beneficiary> beneficiaryList = UserModel.getInstance().beneficiaries;
            ArrayList<Beneficiary> beneficiaries = new ArrayList<>();
            for (Beneficiary beneficiary : beneficiaryList) {
                if (beneficiary.getIsFavourite() != null && beneficiary.getIsFavourite().equals("Y"))
                    beneficiaries.add(beneficiary);
            }
            FavouritePayeeFragment fragment = new FavouritePayeeFragment(title, beneficiaries, "To");
            tabPagerAdapter.addFragment(fragment, getString(R.string.str_hdr_favourite_payee));

            // transferAccounts is a list held by the singleton. It is cleared first so that
            // rebuilding the view does not append the accounts again. It is then refilled with SBA
            // and CAA accounts, followed by ODACCA, recurring-deposit TDA and LAA accounts as
            // their AppConfig flags allow.
            UserModel userModel = UserModel.getInstance();
            userModel.transferAccounts.clear();
            userModel.transferAccounts.addAll(userModel.getAccountsByProductType("SBA"));
            userModel.transferAccounts.addAll(userModel.getAccountsByProductType("CAA"));
            if (AppConfig.getInstance().odccEnabled)
                userModel.transferAccounts.addAll(userModel.getAccountsByProductType("ODACCA"));

            if (AppConfig.getInstance().rdPaymentEnabled)
                userModel.transferAccounts.addAll(userModel.getAccountsBySubType("Recurring Deposit", "TDA"));

            if (AppConfig.getInstance().loanEnabled) {
                userModel.transferAccounts.addAll(userModel.getAccountsByProductType("LAA"));
            }
           // models is the singleton's own transferAccounts object, not a copy, and it is what the
           // within-account tab is given.
           ArrayList<AccountModel> models = userModel.transferAccounts;
            FavouritePayeeListFragment favouritePayeeListFragment = new FavouritePayeeListFragment(models);
            tabPagerAdapter.addFragment(favouritePayeeListFragment, getString(R.string.str_hdr_within_account));

            title = getString(R.string.str_hdr_jnk_bank);
            // The payee tabs in this flow use getTransferBeneficiaries per transaction type, while
            // the Funds flows use getPayeesByType.
            beneficiaryList = UserModel.getInstance().getTransferBeneficiaries("KOL");
            JnkBankPayeeListFragment jnkBankPayeeListFragment = new JnkBankPayeeListFragment(title, beneficiaryList, "To");
            tabPagerAdapter.addFragment(jnkBankPayeeListFragment, getString(R.string.str_hdr_jnk_bank));

            title = getString(R.string.str_hdr_other_bank);
            beneficiaryList = UserModel.getInstance().getTransferBeneficiaries("ACCOUNT");
            OtherBankPayeeListFragment otherBankPayeeListFragment = new OtherBankPayeeListFragment(title, beneficiaryList, "To");
            tabPagerAdapter.addFragment(otherBankPayeeListFragment, getString(R.string.str_other_bank));

            // The limit is the tab count minus one: five tabs with MMID give 4, and four without
            // it give 3, so every tab stays instantiated.
            if (AppConfig.getInstance().mmidEnabled) {
                title = getString(R.string.str_mmid);
                beneficiaryList = UserModel.getInstance().getTransferBeneficiaries("MOBILE");
                FavouritePayeeListFragment2 favouritePayeeListFragment2 = new FavouritePayeeListFragment2(title, beneficiaryList, "To");
                tabPagerAdapter.addFragment(favouritePayeeListFragment2, getString(R.string.str_mmid));

                viewPager.setAdapter(tabPagerAdapter);
                viewPager.setOffscreenPageLimit(4);
            } else {
                viewPager.setAdapter(tabPagerAdapter);
                viewPager.setOffscreenPageLimit(3);
            }

        } else if(flowIdentifier != null && flowIdentifier.equals("Funds")){
            // The tab order is favourites 0, KOL payees 1, ACCOUNT payees 2 and MOBILE payees 3,
            // and page(), the add-payee handlers and the update methods rely on it; the MMID tab
            // is added only when mmidEnabled.
            tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);

            String title = getString(R.string.str_hdr_favourite_payee);
            ArrayList<Beneficiary> beneficiaryList = UserModel.getInstance().getFavouritePayees();

            FavouritePayeeFragment fragment = new FavouritePayeeFragment(title, beneficiaryList, "Funds");
            tabPagerAdapter.addFragment(fragment, getString(R.string.str_hdr_favourite_payee));

            title = getString(R.string.str_hdr_jnk_bank);
            beneficiaryList = UserModel.getInstance().getPayeesByType("KOL");
            JnkBankPayeeListFragment jnkBankPayeeListFragment = new JnkBankPayeeListFragment(title, beneficiaryList, "Funds");
            tabPagerAdapter.addFragment(jnkBankPayeeListFragment, getString(R.string.str_hdr_jnk_bank));

            title = getString(R.string.str_hdr_other_bank);
            beneficiaryList = UserModel.getInstance().getPayeesByType("ACCOUNT");
            OtherBankPayeeListFragment otherBankPayeeListFragment = new OtherBankPayeeListFragment(title, beneficiaryList, "Funds");
            tabPagerAdapter.addFragment(otherBankPayeeListFragment, getString(R.string.str_other_bank));

            // Four tabs with MMID give a limit of 3, and three without it give 2, again the tab
            // count minus one.
            if (AppConfig.getInstance().mmidEnabled) {
                title = getString(R.string.str_mmid);
                beneficiaryList = UserModel.getInstance().getPayeesByType("MOBILE");
                FavouritePayeeListFragment2 favouritePayeeListFragment2 = new FavouritePayeeListFragment2(title, beneficiaryList, "Funds");
                tabPagerAdapter.addFragment(favouritePayeeListFragment2, getString(R.string.str_mmid));

                viewPager.setAdapter(tabPagerAdapter);
                viewPager.setOffscreenPageLimit(3);
            } else {
                viewPager.setAdapter(tabPagerAdapter);
                viewPager.setOffscreenPageLimit(2);
            }
        } else if(flowIdentifier != null && flowIdentifier.equals("burdwandashboardfunds")){
            // Builds the same tabs in the same order as Funds, but the MMID tab is added whatever
            // mmidEnabled says, and each tab receives "burdwandashboardfunds" as its flow.
            tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);

            String title = getString(R.string.str_hdr_favourite_payee);
            ArrayList<Beneficiary> beneficiaryList = UserModel.getInstance().getFavouritePayees();

            FavouritePayeeFragment fragment = new FavouritePayeeFragment(title, beneficiaryList, "burdwandashboardfunds");
            tabPagerAdapter.addFragment(fragment, getString(R.string.str_hdr_favourite_payee));

            title = getString(R.string.str_hdr_jnk_bank);
            beneficiaryList = UserModel.getInstance().getPayeesByType("KOL");
            JnkBankPayeeListFragment jnkBankPayeeListFragment = new JnkBankPayeeListFragment(title, beneficiaryList, "burdwandashboardfunds");
            tabPagerAdapter.addFragment(jnkBankPayeeListFragment, getString(R.string.str_hdr_jnk_bank));

            title = getString(R.string.str_hdr_other_bank);
            beneficiaryList = UserModel.getInstance().getPayeesByType("ACCOUNT");
            OtherBankPayeeListFragment otherBankPayeeListFragment = new OtherBankPayeeListFragment(title, beneficiaryList, "burdwandashboardfunds");
            tabPagerAdapter.addFragment(otherBankPayeeListFragment, getString(R.string.str_other_bank));

            title = getString(R.string.str_mmid);
            beneficiaryList = UserModel.getInstance().getPayeesByType("MOBILE");
            FavouritePayeeListFragment2 favouritePayeeListFragment2 = new FavouritePayeeListFragment2(title, beneficiaryList, "burdwandashboardfunds");
            tabPagerAdapter.addFragment(favouritePayeeListFragment2, getString(R.string.str_mmid));

            viewPager.setAdapter(tabPagerAdapter);
            viewPager.setOffscreenPageLimit(3);
        } else if (flowIdentifier != null && flowIdentifier.equals("Deposits")) {
            // The two deposit tabs select TDA accounts by sub type, fixed/other first and
            // recurring second; their labels come from the same resources as their titles.
            tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
            infoButton.setVisibility(View.GONE);
            String title = getResources().getString(R.string.str_fd_tab_title);
            ArrayList<AccountModel> models = UserModel.getInstance().getAccountsBySubType("Fixed/Other Deposit", "TDA");
            AccountTabFragment fragment = new AccountTabFragment(title, "Deposits", models);
            tabPagerAdapter.addFragment(fragment, getResources().getString(R.string.str_fd_tab_title));

            title = getResources().getString(R.string.str_rd_tab_title);
            models = UserModel.getInstance().getAccountsBySubType("Recurring Deposit", "TDA");
            fragment = new AccountTabFragment(title, "Deposits", models);
            tabPagerAdapter.addFragment(fragment, getResources().getString(R.string.str_rd_tab_title));

            viewPager.setAdapter(tabPagerAdapter);
            viewPager.setOffscreenPageLimit(1);

        } else if (flowIdentifier != null && flowIdentifier.equals("Loan")) {
            // Builds four loan tabs by LAA sub type; the title bar still reads "Loans" because the
            // title chain above has no "Loan" case.
            tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
            infoButton.setVisibility(View.GONE);
            String title = getString(R.string.str_home_loan);
            ArrayList<AccountModel> models = UserModel.getInstance().getAccountsBySubType("HOME", "LAA");
            AccountTabFragment fragment = new AccountTabFragment(title, "Loan", models);
            tabPagerAdapter.addFragment(fragment, "Home Loan");

            title = getString(R.string.str_vehicle_loan);
            models = UserModel.getInstance().getAccountsBySubType("VEHICLE", "LAA");
            fragment = new AccountTabFragment(title, "Loan", models);
            tabPagerAdapter.addFragment(fragment, "Vehicle Loan");

            title = getString(R.string.str_personal_loan);
            models = UserModel.getInstance().getAccountsBySubType("PERSONAL", "LAA");
            fragment = new AccountTabFragment(title, "Loan", models);
            tabPagerAdapter.addFragment(fragment, "Personal Loan");

            title = getString(R.string.str_other_loan);
            models = UserModel.getInstance().getAccountsBySubType("OTHERS", "LAA");
            fragment = new AccountTabFragment(title, "Loan", models);
            tabPagerAdapter.addFragment(fragment, "Other Loan");

            viewPager.setAdapter(tabPagerAdapter);
            viewPager.setOffscreenPageLimit(3);

        } else {
            // For a null or unmatched flow, builds three loan tabs labelled "HOME", "Transport"
            // and "PERSONAL", each still given "Loan" as its flow; the other-loans tab of the Loan
            // branch is not added.
            tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
            infoButton.setVisibility(View.GONE);
            String title = getString(R.string.str_home_loan);
            ArrayList<AccountModel> models = UserModel.getInstance().getAccountsBySubType("HOME", "LAA");
            AccountTabFragment accountTabFragment = new AccountTabFragment(title, "Loan", models);
            tabPagerAdapter.addFragment(accountTabFragment, "HOME");

            title = getString(R.string.str_vehicle_loan);
            models = UserModel.getInstance().getAccountsBySubType("VEHICLE", "LAA");
            accountTabFragment = new AccountTabFragment(title, "Loan", models);
            tabPagerAdapter.addFragment(accountTabFragment, "Transport");

            title = getString(R.string.str_personal_loan);
            models = UserModel.getInstance().getAccountsBySubType("PERSONAL", "LAA");
            accountTabFragment = new AccountTabFragment(title, "Loan", models);
            tabPagerAdapter.addFragment(accountTabFragment, "PERSONAL");

            viewPager.setAdapter(tabPagerAdapter);
            viewPager.setOffscreenPageLimit(2);
        }

        // Without OD/CC, From and Accounts have only two tabs, so they get fixed mode like
        // Deposits; with it, they keep the mode they had.
        if (!AppConfig.getInstance().odccEnabled) {
            if (flowIdentifier != null && flowIdentifier.equals("From"))
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            else if (flowIdentifier != null && flowIdentifier.equals("Accounts")) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        }

        // Runs after setAdapter in every branch, so the TabLayout builds its tabs from the
        // finished adapter.
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    /**
     * Opens the add-payee form in this screen. Opened from the favourites shortcuts
     * ("burdwandashboardfunds"), the screen instead returns the request to them as its result.
     */
    public void openAddPayee(Bundle bundle) {
        // Comparing from the literal keeps a null flowIdentifier on the else branch instead of
        // throwing.
        if ("burdwandashboardfunds".equals(flowIdentifier)) {
            // The bundle's values travel back as extras on the result Intent, and finish() closes
            // the activity, so no add-payee screen is shown here.
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
            getActivity().finish();
        } else {
            RootConstants.loadFragment(getActivity().getSupportFragmentManager(), new AddPayeeFragment(), R.id.accountsContainer, bundle);
        }
    }

    @Override
    public void onClick(View view) {
        // From and To have their own help text; Funds and burdwandashboardfunds, the same payee
        // screen, share the payee help.
        if (view.getId() == R.id.imgInfo) {
            // Flows without their own help text keep this empty string, and the popup is still
            // shown with it.
            String message = "";
            if (flowIdentifier != null && flowIdentifier.equals("From")) {
                message = getResources().getString(R.string.from_account_help_text);
            } else if (flowIdentifier != null && flowIdentifier.equals("To")) {
                message = getResources().getString(R.string.to_account_help_text);
            } else if (flowIdentifier != null && (flowIdentifier.equals("Funds") || flowIdentifier.equals("burdwandashboardfunds"))) {
                message = getResources().getString(R.string.manage_payee_help_text);
            }
            AppUtils.showHelpPopup(getActivity(), message, infoButton);
        }
    }

    /**
     * The tab at a position of the Funds order (0 favourites, 1 own bank, 2 other bank, 3 MMID),
     * found by the pager tag "android:switcher:<pager id>:<position>". In the "To" flow the
     * within-account tab sits at 1, so the payee tabs come one later.
     */
    public Fragment page(int position) {
        // Position 0 is unchanged. In To, position 2 becomes 3, because that flow's tabs are
        // favourites 0, within-account 1, own bank 2 and other bank 3, so the caller's other-bank
        // index lands on the other-bank tab.
        if (position > 0 && "To".equals(flowIdentifier)) {
            position++;
        }
        // For example, position 3 looks up "android:switcher:" followed by the viewpager id, a
        // colon and 3.
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /**
     * Refreshes one beneficiary row in the tab matching its transaction type, found through page.
     * If no page carries that tag, the result is null and dereferencing it throws.
     */
    public void notifyTabOfBeneficiary(Beneficiary beneficiary) {
        String transactionType = beneficiary.getTransactionType();
        // Own-bank payees match "KOL" exactly or "UBI" in any letter case; a null type updates no
        // tab.
        if (transactionType != null && (transactionType.equals("KOL") || transactionType.equalsIgnoreCase("UBI"))) {
            JnkBankPayeeListFragment fragment = (JnkBankPayeeListFragment) page(1);
            fragment.adapter.updateItem(beneficiary);
        } else if (transactionType != null && transactionType.equals("ACCOUNT")) {
            OtherBankPayeeListFragment fragment = (OtherBankPayeeListFragment) page(2);
            fragment.adapter.updateItem(beneficiary);
        }
        // This is a separate if, but the three type strings cannot match together, so at most one
        // tab is updated per call.
        if (transactionType != null && transactionType.equals("MOBILE")) {
            FavouritePayeeListFragment2 fragment = (FavouritePayeeListFragment2) page(3);
            fragment.adapter.updateItem(beneficiary);
        }
    }

    /**
     * Moves one beneficiary into or out of the favourites tab and re-marks its row in the matching
     * list tab. When isFav is false it is added to favourites, when true it is removed, and
     * markFavourite receives isFav unchanged. action picks the list tab ("KOL" 1, "ACCOUNT" 2,
     * "MOBILE" 3), and a null action throws NullPointerException at the first equals. For example,
     * action "ACCOUNT" with isFav true calls removeFavourite, then markFavourite(beneficiary,
     * true) on page(2).
     */
    public void updateTabsForBeneficiary(Beneficiary beneficiary, String action, boolean isFav) {

        String transactionType = beneficiary.getTransactionType();
        if (action.equals("KOL")) {
            if (!isFav) {
                FavouritePayeeFragment fragment = (FavouritePayeeFragment) page(0);
                fragment.addFavourite(beneficiary);
                JnkBankPayeeListFragment fragment1 = (JnkBankPayeeListFragment) page(1);
                fragment1.markFavourite(beneficiary, isFav);
            } else {
                FavouritePayeeFragment fragment = (FavouritePayeeFragment) page(0);
                fragment.removeFavourite(beneficiary);
                JnkBankPayeeListFragment fragment1 = (JnkBankPayeeListFragment) page(1);
                fragment1.markFavourite(beneficiary, isFav);
            }
        } else if (action.equals("ACCOUNT")) {
            if (!isFav) {
                FavouritePayeeFragment fragment = (FavouritePayeeFragment) page(0);
                fragment.addFavourite(beneficiary);
                OtherBankPayeeListFragment fragment1 = (OtherBankPayeeListFragment) page(2);
                fragment1.markFavourite(beneficiary, isFav);
            } else {
                FavouritePayeeFragment fragment = (FavouritePayeeFragment) page(0);
                fragment.removeFavourite(beneficiary);
                OtherBankPayeeListFragment fragment1 = (OtherBankPayeeListFragment) page(2);
                fragment1.markFavourite(beneficiary, isFav);
            }
        } else if (action.equals("MOBILE")) {
            if (!isFav) {
                FavouritePayeeFragment fragment = (FavouritePayeeFragment) page(0);
                fragment.addFavourite(beneficiary);
                FavouritePayeeListFragment2 fragment1 = (FavouritePayeeListFragment2) page(3);
                fragment1.markFavourite(beneficiary, isFav);
            } else {
                FavouritePayeeFragment fragment = (FavouritePayeeFragment) page(0);
                fragment.removeFavourite(beneficiary);
                FavouritePayeeListFragment2 fragment1 = (FavouritePayeeListFragment2) page(3);
                fragment1.markFavourite(beneficiary, isFav);
            }
        } else {
            // For any other action, the favourites change happens first, then the list tab is
            // chosen from getTransactionType, which also accepts "UBI"; a null or unknown type
            // changes only the favourites tab.
            FavouritePayeeFragment fragment = (FavouritePayeeFragment) page(0);
            if (!isFav) {
                fragment.addFavourite(beneficiary);
            } else {
                fragment.removeFavourite(beneficiary);
            }
            if (transactionType != null && (transactionType.equals("KOL") || transactionType.equalsIgnoreCase("UBI"))) {
                JnkBankPayeeListFragment fragment1 = (JnkBankPayeeListFragment) page(1);
                fragment1.markFavourite(beneficiary, isFav);
            } else if (transactionType != null && transactionType.equals("ACCOUNT")) {
                OtherBankPayeeListFragment fragment1 = (OtherBankPayeeListFragment) page(2);
                fragment1.markFavourite(beneficiary, isFav);
            } else if (transactionType != null && transactionType.equals("MOBILE")) {
                FavouritePayeeListFragment2 fragment1 = (FavouritePayeeListFragment2) page(3);
                fragment1.markFavourite(beneficiary, isFav);
            }
        }

    }

    /**
     * Favourites are tab 0 in every payee flow, and page() leaves position 0 unshifted in To as
     * well.
     */
    public void addToFavouritesTab(Beneficiary beneficiary) {
        FavouritePayeeFragment fragment = (FavouritePayeeFragment) page(0);
        fragment.addFavourite(beneficiary);
    }
}
