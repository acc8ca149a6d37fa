package com.misanor.kdcc.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.WebLoadActivity;
import com.misanor.kdcc.WebLoadForm15GHActivity;
import com.misanor.kdcc.WebLoadTncDeclarationActivity;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.debitcard.DebitCardControlActivity;
import com.misanor.kdcc.fundTransfer.QuickPayActivity;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.misanor.kdcc.registration.LoginActivity;
import com.misanor.kdcc.sarvathraDebitcard.SarvathraDebitCardControlActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.DialogActionListener;
import com.misanor.kdcc.utils.JnkApplication;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.Arrays;

import app.dashboard.ui.BannerPagerAdapter;
import app.dashboard.ui.DashboardPagerAdapter;
import app.payee.FavouritesFragment;
import app.payment.HotlistFragment;
import listeners.OnSuccessActionListener;
import pages.DashboardPage;
import session.SessionManager;

/**
 * The dashboard the customer lands on after login: the account cards, the pages of tiles, the
 * favourites below them and a menu of the other services. Each tile and menu entry opens its
 * section by name. While a session runs, sessionActive (also read as retainCurrentActivity and
 * keepCurrentActivity) is true.
 */
public class BurdwanDashboardNavigationActivity extends AppCompatActivity
        implements DashboardPagerAdapter.DashboardItemListener, DialogActionListener, OnSuccessActionListener {

    public static boolean sessionActive, retainCurrentActivity, keepCurrentActivity;

    /**
     * Ends the session when its timer runs out and shows the timeout on the screen in front, unless
     * a screen of its own receiver showed it first.
     */
    public final BroadcastReceiver sessionTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("TRH".equals(intent.getStringExtra("RESULT"))) {
                boolean shown = !sessionActive;
                endSession(context);
                if (!shown) AppUtils.showErrorDialog(JnkApplication.currentActivity, BurdwanDashboardNavigationActivity.this,
                        getString(R.string.title_session_timeout), Constants.ErroDialogTag.SessionLogout,
                        getString(R.string.str_okay), "");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.activity_dashboard);
        setSupportActionBar(findViewById(R.id.toolbar));
        UserModel user = UserModel.getInstance();
        ((TextView) findViewById(R.id.tvWelcome)).setText(getString(R.string.str_welcome, user.customerName));

        ViewPager accountPager = findViewById(R.id.accountPager);
        accountPager.setAdapter(new BannerPagerAdapter(this, new ArrayList<>(user.accounts), 0));
        ((WormDotsIndicator) findViewById(R.id.accountDots)).setViewPager(accountPager);

        DashboardPagerAdapter tiles = new DashboardPagerAdapter(new ArrayList<>(Arrays.asList(
                new DashboardPage("Accounts", "Fund Transfer", "Deposits", "Debit Cards", "BHIM UPI", "mPassbook",
                        "Quick Pay", "Bill Payments"),
                new DashboardPage("Manage Payee", "MMID Generation", "Positive Pay", "Mobile Recharge", "Loans", "", "", ""))));
        tiles.listener = this;
        ViewPager dashboardPager = findViewById(R.id.dashboardPager);
        dashboardPager.setAdapter(tiles);
        ((WormDotsIndicator) findViewById(R.id.dashboardDots)).setViewPager(dashboardPager);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fundsContainer, new FavouritesFragment()).commit();
        }

        // Below the screens' own receivers, so that a screen in front that ends the session itself
        // goes first.
        SessionTimeOutService.registerReceiver(this, sessionTimeoutReceiver, -1);
    }

    /**
     * Opens the section of a tile or menu entry by its name; a name without a screen shows
     * "Coming Soon".
     */
    public void openSection(String name) {
        switch (name) {
            case "Accounts":
            case "Deposits":
            case "Loan":
                startActivity(new Intent(this, AllAcountsActivity.class).putExtra("flowIdentifier", name));
                break;
            case "MMID Generation":
                startActivity(new Intent(this, AllAcountsActivity.class).putExtra("flowIdentifier", "Accounts"));
                break;
            case "Fund Transfer":
                startActivity(new Intent(this, AllAcountsActivity.class).putExtra("flowIdentifier", "From"));
                break;
            case "Manage Payee":
                // The favourites may be under a payee screen they opened below the tiles.
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                ((FavouritesFragment) getSupportFragmentManager().findFragmentById(R.id.fundsContainer)).viewBeneficiaries();
                break;
            case "Debit Cards":
                startActivity(new Intent(this, DebitCardControlActivity.class));
                break;
            case "Quick Pay":
                startActivity(new Intent(this, QuickPayActivity.class));
                break;
            case "Bill Payments":
                startActivity(new Intent(this, KDCCBBPSActivity.class));
                break;
            case "Service Requests":
                startActivity(new Intent(this, NavigationDetailsActivity.class).putExtra("flowIdentifier", name));
                break;
            case "Hotlist Debit Card":
                startActivity(new Intent(this, NavigationDetailsActivity.class).putExtra("flowIdentifier", HotlistFragment.HOTLIST_TAG));
                break;
            case "Sarvathra Card Control":
                startActivity(new Intent(this, SarvathraDebitCardControlActivity.class));
                break;
            case "What's New":
                openPage(WebLoadActivity.class, name, "abc", 0);
                break;
            case "Know More":
                openPage(WebLoadActivity.class, name, "more", 0);
                break;
            case "Rewards":
                openPage(WebLoadActivity.class, name, "ghe", 0);
                break;
            case "Form 15G/H":
                openPage(WebLoadForm15GHActivity.class, name, "web", 1);
                break;
            case "Logout":
                endSession(this);
                openLogin();
                break;
            default:
                Toast.makeText(this, R.string.coming_soon, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a page of the bank's web links that the splash stored; a request code above 0 waits
     * for the page's Accept. What's New and the forms show their help.
     */
    public void openPage(Class<?> screen, String title, String key, int requestCode) {
        Intent page = new Intent(this, screen).putExtra("WEBURL", SessionManager.getInstance().getValue(key))
                .putExtra("activityTitle", title).putExtra("SHOWHELP", "abc".equals(key) || requestCode > 0);
        if (requestCode > 0) {
            startActivityForResult(page, requestCode);
        } else {
            startActivity(page);
        }
    }

    /**
     * Form 15G/H accepted (result 1) goes on to its declaration; the declaration accepted (result 2)
     * completes it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && "Y".equals(data.getStringExtra("ACCEPT_FLAG"))) {
            if (resultCode == 1) {
                openPage(WebLoadTncDeclarationActivity.class, getString(R.string.str_declaration), "web", 2);
            } else if (resultCode == 2) {
                Toast.makeText(this, R.string.msg_form15gh_accepted, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        openSection(item.getTitle().toString());
        return true;
    }

    /**
     * Starts the session timer at login; the session lasts until logout or timeout.
     */
    public static void startSession(Context context) {
        sessionActive = retainCurrentActivity = keepCurrentActivity = true;
        context.startService(new Intent(context, SessionTimeOutService.class));
    }

    /**
     * Stops the session timer and forgets the signed-in customer.
     */
    public static void endSession(Context context) {
        sessionActive = retainCurrentActivity = keepCurrentActivity = false;
        context.stopService(new Intent(context, SessionTimeOutService.class));
        SessionTimeOutService.stopTimer();
        SessionManager.getInstance().clearSession();
    }

    public void openLogin() {
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    /**
     * The add-payee receipt shown below the tiles: Done goes back to the favourites.
     */
    @Override
    public void onSuccessAction(Constants.SuccessActionTag tag, String responseData) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onErrorDialogConfirmed(Constants.ErroDialogTag tag) {
        openLogin();
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onUserInteraction() {
        SessionTimeOutService.resetTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        JnkApplication.currentActivity = this;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(sessionTimeoutReceiver);
        if (this.equals(JnkApplication.currentActivity) && !sessionActive) {
            JnkApplication.currentActivity = null;
        }
        super.onDestroy();
    }
}
