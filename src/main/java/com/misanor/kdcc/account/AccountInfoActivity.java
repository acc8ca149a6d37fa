/*
 * Shows one category of the user's accounts as a swipeable strip of account cards, with two tabs
 * below it: a mini statement and a details page for the chosen account. onCreate reads the account
 * type, type code, subtype and starting positions from the launching intent. It then sets the
 * toolbar title, takes the account list from the shared UserModel by type code and subtype, and
 * builds both pagers. Swiping to another card hands that account to the fragment held in
 * detailsHost, which fetches its details. refreshAccount, the AccountInfoCallback method, reloads
 * the mini statement tab. A session-timeout receiver, registered in onCreate, stops the timeout
 * service and shows a logout dialog whose confirmation closes the task.
 */
package com.misanor.kdcc.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.DialogActionListener;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.rajguru.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import app.accountdetails.AccountDetailsFragment;
import accountdetails.MiniStatementFragment;
import app.dashboard.ui.PageTransformer;

import callbacks.AccountInfoCallback;

import adapters.AccountsAdapter;

import session.SessionManager;

import java.util.ArrayList;
import java.util.Objects;

public class AccountInfoActivity extends AppCompatActivity  implements AccountInfoCallback, DialogActionListener, View.OnClickListener {
    /**
     * Position of the mini statement tab in contentPager. refreshAccount uses it to rebuild the
     * FragmentPagerAdapter tag and look that fragment up, so setupPager must keep adding the mini
     * statement first.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Cards shown in accountPager, in page order, so onPageSelected can take the account at the
     * selected position.
     */
    public ArrayList<AccountModel> accounts;
    public ViewPager accountPager;
    public WormDotsIndicator dotsIndicator;

    public ViewPager contentPager;

    public String accountType, accTypeCode, accSubType;
    /**
     * Tab to show in contentPager, both when the pager is built and again after each
     * refreshAccount.
     */
    public int tabPosition;


    /**
     * Cast to AccountDetailsFragment whenever a card is selected, so it must hold that fragment
     * before the user swipes.
     */
    public AccountDetailsHost detailsHost;

    public ImageButton helpButton;

    /**
     * The activity itself, kept so the anonymous receiver can pass it as the dialog listener.
     */
    public AccountInfoActivity dialogHost;

    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        AppUtils.initActivity(this);
        AppUtils.applySecureFlags(this);

        dialogHost = this;
        // This receiver is unregistered only inside its own handler, after a logout broadcast
        // arrives while the dashboard's session flag is set.
        SessionTimeOutService.registerReceiver(this, sessionTimeoutReceiver);

        setContentView(R.layout.activity_account_info);
        AppUtils.configureActivity(this);

        accounts = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The action bar was just installed from the toolbar, so it is not null here.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);


        Intent intent     = getIntent();

        accountType       = intent.getStringExtra("accountType");
        accTypeCode       = intent.getStringExtra("accTypeCode");
        accSubType        = intent.getStringExtra("accSubType");
        // Index of the card to open on; it also picks the account whose tabs setupPager builds.
        int pagerPosition = intent.getIntExtra("pagerPosition", 0);
        tabPosition       = intent.getIntExtra("tabPosition", 0);

        // Loans show "<Subtype> Loan", with Transport shown as "Vehicle Loan" (and loaded as the
        // vehicle loans). Term deposits show the subtype. Other types replace "A/c" with
        // "Account", so "Savings A/c" becomes "Savings Account"; no type gives an empty title.
        String title = accountType;
        if ("Loans".equalsIgnoreCase(accountType)) {
            if (accSubType.equalsIgnoreCase("Transport")) {
                title = "Vehicle Loan";
            } else {
                title = toCamelCase(accSubType) + " Loan";
            }
        } else if ("TERM DEPOSITE".equalsIgnoreCase(accountType)) {
            title = accSubType;
        } else {
            title = title == null ? "" : title;
            if (!title.isEmpty() && title.contains("A/c")) {
                title = title.replace("A/c", "Account");
            }
        }

        Objects.requireNonNull(getSupportActionBar()).setTitle(title);

        helpButton = findViewById(R.id.ib_help);
        dotsIndicator = findViewById(R.id.account_worm_dots_indicator);
        accountPager = findViewById(R.id.account_view_pager);
        contentPager = findViewById(R.id.container);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(contentPager);

        helpButton.setOnClickListener(this);


        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        collapsingToolbar.setTitleEnabled(false);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Set when the collapsed title is shown, so the title is blanked only once when the
            // bar starts expanding again rather than on every offset change. It starts true, so
            // the first offset that is not fully collapsed blanks the title.
            public boolean wasExpanded = true;
            // The scroll range is read on the first callback and cached; -1 marks it as not yet
            // read.
            public int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }

                // Show the account type as title only when the app bar is fully collapsed
                if (totalScrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(accountType);
                    wasExpanded = true;
                } else if (wasExpanded) {
                    collapsingToolbar.setTitle(" ");
                    wasExpanded = false;
                }
            }
        });


        try {
            // Type codes are tested in the order SBA, CAA, LAA, TDA. Any other code, or a null
            // one, loads the combined CCAODA list.
            if (accTypeCode != null && accTypeCode.contains("SBA")) {
                accounts = UserModel.getInstance().getAccountsByType("SBA");
            } else if (accTypeCode != null && accTypeCode.contains("CAA")) {
                accounts = UserModel.getInstance().getAccountsByType("CAA");
            } else if (accTypeCode != null && accTypeCode.contains("LAA")) {
                // Both VEHICLE and the Transport subtype load the vehicle loans. Any loan subtype
                // other than VEHICLE, Transport, HOME or PERSONAL falls back to OTHERS.
                if (accSubType != null && (accSubType.equals("VEHICLE") || accSubType.equals("Transport"))) {
                    accounts = UserModel.getInstance().getAccountsBySubTypeAndType("VEHICLE", "LAA");
                } else if (accSubType != null && accSubType.equals("HOME")) {
                    accounts = UserModel.getInstance().getAccountsBySubTypeAndType("HOME", "LAA");
                } else if (accSubType != null && accSubType.equals("PERSONAL")) {
                    accounts = UserModel.getInstance().getAccountsBySubTypeAndType("PERSONAL", "LAA");
                } else {
                    accounts = UserModel.getInstance().getAccountsBySubTypeAndType("OTHERS", "LAA");
                }
            } else if (accTypeCode != null && accTypeCode.contains("TDA")) {
                // Only a subtype equal to the FD tab title loads fixed deposits; every other term
                // deposit subtype loads recurring deposits.
                if (accSubType != null && accSubType.equals(getResources().getString(R.string.str_fd_tab_title))) {
                    accounts = UserModel.getInstance().getAccountsBySubTypeAndType("Fixed/Other Deposit", "TDA");
                } else {
                    accounts = UserModel.getInstance().getAccountsBySubTypeAndType("Recurring Deposit", "TDA");
                }
            } else {
                accounts = UserModel.getInstance().getAccountsByType("CCAODA");
            }

            // pagerPosition must be a valid index into the list; otherwise get throws and the
            // catch below skips the rest of the setup, leaving both pagers without adapters.
            AccountModel acc = accounts.get(pagerPosition);

            // The tabs are built for the starting account before the card strip exists, so they do
            // not depend on the card pager's callbacks.
            setupPager(contentPager, accTypeCode, accSubType, tabPosition, acc);


            AccountsAdapter accountsAdapter = new AccountsAdapter(this, accounts);
            accountPager.setAdapter(accountsAdapter);
            accountPager.setPageTransformer(true, new PageTransformer());
            dotsIndicator.setViewPager(accountPager);

            // The starting page is selected before the change listener is added, so this does not
            // call onPageSelected; the details tab already holds acc from setupPager.
            accountPager.setCurrentItem(pagerPosition);

            accountPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Loads the newly selected account into the details fragment and starts a
                    // details request for its number and type code. The mini statement is
                    // refreshed later through refreshAccount.
                    AccountModel account = accounts.get(position);
                    AccountDetailsFragment fragment = (AccountDetailsFragment) detailsHost;
                    fragment.accountModel = account;
                    fragment.fetchAccountDetails(account.getAccNum(), account.getAccTypeCode());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (Exception ex) {
        }

    }

    /**
     * Builds two tabs for the account. Mini Statement always comes first, at index DEFAULT_INDEX,
     * and each one gets the session value stored under FKDC together with the account number. The
     * details tab is titled by type code: Loan Details for LAA; Account Details for SBA, CAA, ODA
     * or CCA; FD Details or RD Details for TDA; and an empty title otherwise.
     */
    public void setupPager(ViewPager viewPager, String accType, String accSubType, int tabPosition, AccountModel account) {
        AccountPagerAdapter adapter = new AccountPagerAdapter(getSupportFragmentManager());
        if (accType != null && accType.contains("LAA")) {
            adapter.addFragment(new MiniStatementFragment(
                    SessionManager.getInstance().getSessionValue("FKDC"),
                    account.getAccNum(),account), "Mini Statement");
            adapter.addFragment(new AccountDetailsFragment(account, "Loan Details"), "Loan Details");

        } else if ((accType != null && accType.contains("SBA")) || (accType != null && accType.contains("CAA")) || (accType != null && accType.contains("ODA")) || (accType != null && accType.contains("CCA"))) {
            adapter.addFragment(new MiniStatementFragment(
                    SessionManager.getInstance().getSessionValue("FKDC"),
                    account.getAccNum(),account), "Mini Statement");
            adapter.addFragment(new AccountDetailsFragment(account, "Account Details"), "Account Details");
        } else if (accType != null && accType.contains("TDA")) {
            // FD Details only when the subtype matches the FD tab title, ignoring case; any other
            // or null subtype gives RD Details.
            String title = (accSubType != null && accSubType.equalsIgnoreCase(getResources().getString(R.string.str_fd_tab_title)))
                    ? "FD Details" : "RD Details";
            adapter.addFragment(new MiniStatementFragment(
                    SessionManager.getInstance().getSessionValue("FKDC"),
                    account.getAccNum(),account), "Mini Statement");
            adapter.addFragment(new AccountDetailsFragment(account, title), title);
        } else {
            adapter.addFragment(new MiniStatementFragment(
                    SessionManager.getInstance().getSessionValue("FKDC"),
                    account.getAccNum(),account), "Mini Statement");
            adapter.addFragment(new AccountDetailsFragment(account, ""), "");
        }

        viewPager.setAdapter(adapter);
        // Opens the tab requested by the launching intent; the tab count is always two.
        viewPager.setCurrentItem(tabPosition);
    }

    @Override
    public void refreshAccount(boolean success, AccountModel account) {
        // FragmentPagerAdapter tags each fragment it attaches as "android:switcher:<pager
        // id>:<position>", so this finds the mini statement at position 0 of the container. The
        // lookup returns null until that fragment has been attached.
        MiniStatementFragment fragment = (MiniStatementFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + DEFAULT_INDEX);
        fragment.accountModel = account;
        fragment.accountNumber = account.getAccNum();
        fragment.refreshStatement();
        // After a failed details request, the header and empty views are hidden after the refresh.
        if(!success){
            fragment.headerView.setVisibility(View.GONE);
            fragment.emptyView.setVisibility(View.GONE);
        }

        // Returns contentPager to the tab chosen at launch.
        contentPager.setCurrentItem(tabPosition);

    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
//Ignore as no action required on cancel.
    }

    @Override
    public void onErrorDialogConfirmed(Constants.ErroDialogTag tag) {
        // Confirming the session-logout dialog closes this activity and those below it in the same
        // task.
        finishAffinity();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_help:
                // The help text is formatted with a section name chosen by the same type-code
                // tests as setupPager. The differences are that TDA gives "Deposit Details" and
                // any other code gives an empty string.
                String title = getResources().getString(R.string.account_details_help_text,
                        accTypeCode != null && accTypeCode.contains("LAA") ? "Loan Details" :
                                (accTypeCode != null && (accTypeCode.contains("SBA") || accTypeCode.contains("CAA") || accTypeCode.contains("ODA") || accTypeCode.contains("CCA"))) ? "Account Details" :
                                        accTypeCode != null && accTypeCode.contains("TDA") ? "Deposit Details" : ""
                );

                AppUtils.showHelpTooltip(this, title, helpButton);

        }

    }

    /**
     * Holds fragments and titles in two parallel lists filled by addFragment, so index i of each
     * describes tab i. The fragments are created up front and getItem only returns them.
     */
    public final class AccountPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> pageTitles = new ArrayList<>();

        public AccountPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Both lists grow together, which keeps getCount and getPageTitle in step.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            pageTitles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Declares no methods; it only gives detailsHost its type.
     */
    public interface AccountDetailsHost {
    }

    /**
     * Upper-cases the first letter of each space-separated word, lower-cases the rest, and joins
     * the words with a space, with none after the last. For example, "PERSONAL" becomes
     * "Personal". Empty pieces from repeated spaces between words are kept as extra spaces.
     */
    private String toCamelCase(String str) {
        StringBuilder camelCaseStr = new StringBuilder();

        // Splitting on single spaces means "HOME  LOAN" yields an empty word between the two,
        // which the else branch keeps.
        for (String word : str.split(" ")) {
            if (word != null && word.trim().length() > 0) {
                String trimmed = word.trim();
                String leading = trimmed.length() != word.length() ? word.substring(0, word.indexOf(trimmed)) : "";
                camelCaseStr.append(trimmed.substring(0, 1).toUpperCase())
                        .append(leading)
                        .append(trimmed.substring(1).toLowerCase())
                        .append(" ");
            } else {
                camelCaseStr.append(word).append(" ");
            }
        }

        // Return the camel-cased string
        return camelCaseStr.toString().trim();
    }
    /**
     * Acts only on a broadcast whose RESULT extra is TRH; any other value is ignored, and any
     * exception thrown while handling it is caught below.
     */
    public final BroadcastReceiver sessionTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle b = intent.getExtras();
                if (b == null) return;
                String command = b.getString("RESULT");
                if (command.equals("TRH")) { // logout call
                    // Unregister your receiver
                    try {
                        // sessionActive is shared with the dashboard. Only a handler that finds it
                        // set unregisters, clears the flag, and stops the service and its timer.
                        // unregisterReceiver throws IllegalArgumentException if this receiver is
                        // not registered, which is caught here.
                        if (BurdwanDashboardNavigationActivity.sessionActive) {
                            unregisterReceiver(sessionTimeoutReceiver);
                            BurdwanDashboardNavigationActivity.sessionActive = false;
                            stopService(new Intent(getApplicationContext(), SessionTimeOutService.class));
                            SessionTimeOutService.stopTimer();
                        }
                    } catch (IllegalArgumentException e) {
                    }

                    // The dialog is shown on whichever activity the application currently records,
                    // with this activity as listener, so confirming it runs onErrorDialogConfirmed
                    // here.
                    AppUtils.showErrorDialog(JnkApplication.getInstance().currentActivity, dialogHost, getResources().getString(R.string.title_session_timeout), Constants.ErroDialogTag.SessionLogout, getResources().getString(R.string.str_okay), "");

                }
            } catch (Exception e) {
            }

        }
    };

    @Override
    public void onUserInteraction() {
        // Each touch or key press restarts the session timeout.
        SessionTimeOutService.resetTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this as the current activity so session dialogs raised from broadcasts have a
        // screen to appear on.
        JnkApplication.getInstance().currentActivity = this;
    }

    @Override
    public void onPause() {
        clearCurrentActivity();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        clearCurrentActivity();
        super.onDestroy();
    }

    public void clearCurrentActivity() {
        // The shared reference is cleared only if it still points here and no session is active.
        // While the dashboard reports an active session, it stays set even after this activity
        // pauses.
        if (this.equals(JnkApplication.getInstance().currentActivity) && !BurdwanDashboardNavigationActivity.sessionActive) {
            JnkApplication.getInstance().currentActivity = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            // The toolbar's up arrow behaves like the back key.
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
