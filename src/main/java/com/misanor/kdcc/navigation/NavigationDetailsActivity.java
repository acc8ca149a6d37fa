/*
 * Hosts service-request screens in one container, loading HotlistFragment when the
 * "flowIdentifier" extra equals its tag (case ignored) and RaiseRequestFragment2 otherwise. The
 * toolbar's help button shows a popup whose text depends on the type of fragment currently in the
 * container. For the tabbed screen, the tag reported through setCurrentTag tells request help from
 * complaint help. Back and Up go through the fragment back stack while it holds more than one
 * entry, refuse to leave a fragment whose class name matches NavigationFragmentTags.TAG, and
 * otherwise finish the activity. Any user interaction resets the session timeout timer.
 */
package com.misanor.kdcc.navigation;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.payment.ComplaintFragment;
import app.payment.ChequeBookRequestFragment;
import app.payment.NomineeRequestFragment;
import app.payment.TrackRequestFragment;
import app.payment.Form15ghFragment;
import app.payment.RaiseRequestFragment;
import app.payment.ResetDebitCardFragment;
import app.payment.HotlistFragment;
import app.payment.RaiseRequestFragment2;
import app.payment.UnblockAtmPinFragment;
import app.payment.RaiseTrackTabsFragment;

import navigation.RootConstants;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.rajguru.R;

import listeners.OnSuccessActionListener;

import listeners.CurrentTagListener;

import success.NavigationFragmentTags;

/**
 * Implements CurrentTagListener so a hosted fragment can report which tab is showing, and
 * OnSuccessActionListener so the success screen can close the activity.
 */
public class NavigationDetailsActivity extends AppCompatActivity implements CurrentTagListener, View.OnClickListener, OnSuccessActionListener
{
    public ImageButton helpButton;
    public Toolbar toolbar;
    public String flowIdentifier;
    public Resources resources;
    /**
     * Starts non-null so the equalsIgnoreCase calls in onClick work before any tag has been
     * reported.
     */
    public String currentTag = "";

    @Override
    public void onClick(View view)
    {
        // Only the help button is handled; any other view using this listener does nothing.
        if (view.getId() == R.id.ib_help)
        {
            String letterDescription = "";
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.navigation_details_container);

            // On the tabbed screen the text follows the current tab tag; a tag matching neither
            // tab string leaves no text chosen.
            if (fragment instanceof RaiseTrackTabsFragment)
            {
                if (currentTag.equalsIgnoreCase(resources.getString(R.string.raise_track_request_tag)))
                {
                    letterDescription = resources.getString(R.string.raise_track_request_help_text);
                } else if (currentTag.equalsIgnoreCase(resources.getString(R.string.raise_track_complaint_tag)))
                {
                    letterDescription = resources.getString(R.string.raise_track_complaint_help_text);
                }
            } else if (fragment instanceof RaiseRequestFragment)
            {
                // Raise-request and track-request screens share one help text.
                letterDescription = resources.getString(R.string.raise_track_request_help_text);
            } else if (fragment instanceof TrackRequestFragment)
            {
                letterDescription = resources.getString(R.string.raise_track_request_help_text);
            } else if (fragment instanceof ChequeBookRequestFragment)
            {
                letterDescription = resources.getString(R.string.cheque_book_request_help_text);
            } else if (fragment instanceof ResetDebitCardFragment)
            {
                letterDescription = resources.getString(R.string.generate_reset_debit_card_help_text);
            } else if (fragment instanceof UnblockAtmPinFragment)
            {
                letterDescription = resources.getString(R.string.unblock_atm_pin_help_text);
            } else if (fragment instanceof HotlistFragment)
            {
                letterDescription = resources.getString(R.string.hotlist_help_text);
            } else if (fragment instanceof ComplaintFragment)
            {
                // ComplaintFragment is given the string resource named for reissuing an ATM or
                // debit card.
                letterDescription = resources.getString(R.string.request_reissue_atm_debit_card_help_text);
            } else if (fragment instanceof NomineeRequestFragment)
            {
                letterDescription = resources.getString(R.string.request_nominee_help_text);
            } else if (fragment instanceof RaiseRequestFragment2)
            {
                letterDescription = resources.getString(R.string.vas_help_text);
            } else if (fragment instanceof Form15ghFragment)
            {
                letterDescription = resources.getString(R.string.form15gh_help_text);
            } else
            {
                // Any other fragment, and also an empty container, gets the general service and
                // complaints text.
                letterDescription = resources.getString(R.string.service_and_complaints_help_text);
            }

            // The popup is anchored to the help button.
            AppUtils.showHelpPopup(this, letterDescription, helpButton);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.prepareActivity(this);
        AppUtils.prepareWindow(this);
        setContentView(R.layout.activity_navigation_details);
        AppUtils.prepareLayout(this);
        flowIdentifier = getIntent().getStringExtra("flowIdentifier");
        // Kept in a field because onClick reads all its strings from it.
        resources = getResources();
        toolbar = findViewById(R.id.toolbar);
        helpButton = findViewById(R.id.ib_help);
        helpButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

         // A null or any other identifier loads RaiseRequestFragment2; neither load passes a
         // bundle.
         if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase(HotlistFragment.HOTLIST_TAG))
            {
                RootConstants.loadFragment(getSupportFragmentManager(), new HotlistFragment(), R.id.navigation_details_container, null);

            } else
                {
                    RootConstants.loadFragment(getSupportFragmentManager(), new RaiseRequestFragment2(), R.id.navigation_details_container, null);
            }
    }

    /**
     * Works only after onCreate has installed the toolbar as the support action bar.
     */
    public void setToolbarTitle(String title)
    {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Up is routed to onBackPressed, and super is still called for every item.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {

        final int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.navigation_details_container);
        // Back pops the stack only while it has more than one entry; otherwise the activity
        // finishes.
        if (backStackCount > 1)
        {
            // A fragment whose class name equals NavigationFragmentTags.TAG (case ignored) blocks
            // Back with a message instead of popping.
            if (fragment != null && fragment.getClass().getName().equalsIgnoreCase(NavigationFragmentTags.TAG))
            {
                AppUtils.showMessage(this, "You can't go back from this page");
            }
            else
            {
                super.onBackPressed();
            }
        }else
        {
            finish();
        }
    }

    @Override
    public void onUserInteraction()
    {
        // Called for every key, touch or trackball event dispatched to the activity, so any
        // interaction restarts the session timeout.
        SessionTimeOutService.resetTimer();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered while resumed; clearCurrentActivity undoes it in onPause and onDestroy.
        JnkApplication.getInstance().currentActivity = this;
    }

    @Override
    public void onPause()
    {
        clearCurrentActivity();
        super.onPause();
    }

    public void clearCurrentActivity()
    {
        // The reference is kept when it points elsewhere, or while
        // BurdwanDashboardNavigationActivity.retainCurrentActivity is set.
        if (equals(JnkApplication.getInstance().currentActivity) && !BurdwanDashboardNavigationActivity.retainCurrentActivity)
        {
            JnkApplication.getInstance().currentActivity = null;
        }
    }

    @Override
    public void onDestroy()
    {
        clearCurrentActivity();
        super.onDestroy();
    }

    @Override
    public void setCurrentTag(String tag)
    {
        // Read by the help button handler to choose between the request and complaint help texts
        // on RaiseTrackTabsFragment.
        this.currentTag = tag;
    }

    @Override
    public void onSuccessAction(Constants.SuccessActionTag tag, String responseData)
    {
        // Only CANCEL has an effect here, closing the activity; PROCEED, DOWNLOAD and SHARE are
        // accepted without any action.
        if (tag.equals(Constants.SuccessActionTag.PROCEED))
        {

        } else if (tag.equals(Constants.SuccessActionTag.CANCEL))
        {
            finish();
        } else if (tag.equals(Constants.SuccessActionTag.DOWNLOAD))
        {

        } else if (tag.equals(Constants.SuccessActionTag.SHARE))
        {

        }

    }
}
