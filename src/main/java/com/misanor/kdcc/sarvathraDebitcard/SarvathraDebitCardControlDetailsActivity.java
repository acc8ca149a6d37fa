/*
 * Fetches the customer's debit cards from GetDebitCardNumberService when created, then shows them
 * in a swipeable card pager with a dot indicator and, for the chosen card, two tabs holding
 * SetLimitFragment and ChannelSettingFragment in a second pager. The cards list, selectedPosition
 * and selectedTab are shared by the reply handler, the card page listener and the tab listener:
 * swiping to a card rebuilds the tabs for that card while keeping the tab index last chosen. A
 * progress dialog covers the request, and server messages or failures appear in a dialog whose
 * button closes the screen. Cancelling from a success screen restarts the task at
 * SarvathraDebitCardControlActivity.
 */
package com.misanor.kdcc.sarvathraDebitcard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import accounts.AccountSelectionListener;

import app.debitcard.limits.CardPageTransformer;
import app.debitcard.limits.CardPagerAdapter;
import app.debitcard.limits.ChannelSettingFragment;
import app.debitcard.limits.SetLimitFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.rajguru.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import listeners.OnSuccessActionListener;

import network.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import requests.ServiceRequestBuilder;

import session.SessionManager;

import json.JsonMapper;

public class SarvathraDebitCardControlDetailsActivity extends AppCompatActivity implements AccountSelectionListener, Response.ErrorListener, Response.Listener, View.OnClickListener, OnSuccessActionListener {

    public TabLayout tabLayout;
    public ViewPager accountPager;
    public ViewPager contentPager;
    public ImageButton helpButton;
    /**
     * selectedPosition indexes cards and selectedTab is the tab index, 0 for Set Limit or 1 for
     * Channel Setting; both start at 0, so the first reply shows the first card's Set Limit tab.
     */
    public int selectedPosition = 0, selectedTab;
    public WormDotsIndicator wormDotsIndicator;
    public static final int DEFAULT_INDEX = 0;
    public ProgressDialog progressDialog;
    public RequestManager requestManager;
    public View mainContent;
    /**
     * Starts empty in onCreate and is replaced by the parsed list on each successful reply.
     */
    public ArrayList<SarvathraDebitCardDetailsInfoModel> cards;


    /**
     * Does nothing when no dialog was created or it is already closed, so every path can call it.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A new adapter is built on each call, so the tabs are rebuilt for every card change. The card's
     * active flag is read from the cards field at selectedPosition, not from the card parameter, so
     * selectedPosition must index the field list. Add order fixes the tab indexes: Set Limit is 0
     * and Channel Setting is 1. sel is applied only after setAdapter.
     */
    public final void setupTabs(ViewPager viewPager, int sel,SarvathraDebitCardDetailsInfoModel card) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // Reads cards directly, so a call before a successful reply with cards, or with
        // selectedPosition out of range, throws.
        String active = cards.get(selectedPosition).getactive();

        // Fragment Set Limit
        SetLimitFragment setLimitFragment = new SetLimitFragment(card,active);
        adapter.fragments.add(setLimitFragment);
        adapter.titles.add("Set Limit");
        ChannelSettingFragment channelSettingFragment = new ChannelSettingFragment(card,active);
        adapter.fragments.add(channelSettingFragment);
        adapter.titles.add("Channel Setting");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(sel);
    }

    @Override
    public final void onAccountSelected(boolean isLeft, AccountModel account) {

    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_help) {
            // The string resource takes a format argument, filled here with an empty string.
            final String helpText = getResources().getString(R.string.debit_control_details_help_text, "");
            AppUtils.showHelp(this, helpText, helpButton);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setupWindow(this);
        AppUtils.setupActivity(this);

        setContentView(R.layout.activity_debitcard_info);
        cards = new ArrayList<>();
        mainContent = findViewById(R.id.main_content);
        final Toolbar toolbar = findViewById(R.id.toolbar); //Reference the toolbar
        setSupportActionBar(toolbar); //Set the toolbar to become the action bar
        final ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true); //Enable the back button
        getSupportActionBar().setTitle(R.string.request_for_set_limit_n_channel_setting);

        final BaseRequest.Action action = BaseRequest.Action.FetchDebitCard;
        final ServiceRequestBuilder builder = new ServiceRequestBuilder(this, BaseRequest.SubAction.DebitCardControl, action);
        builder.inputParam = new JSONObject();
        try {
            // Values come from SessionManager keys and fixed entries, and the action enum itself
            // is put as the action value. All puts share one try, so a JSONException stops the
            // remaining ones.
            builder.inputParam.put("customerId", SessionManager.getInstance().getValue("THMD"));
            builder.inputParam.put("language", "en_US");
            builder.inputParam.put("entityId", "RAJ");
            builder.inputParam.put("mobileNo", SessionManager.getInstance().getValue("FKDC"));
            builder.inputParam.put("action", action);
            builder.requestBody.put("entityId", "RAJ");
            builder.requestBody.put("inputParam", builder.inputParam);
        } catch (JSONException e) {
            e.getMessage();
        }
        final JSONObject jsonObject1 = builder.requestBody;
        final String pleaseWait = getString(R.string.please_wait);
        if (AppUtils.isNetworkAvailable(this)) {
            if (!isFinishing()) {
                // Created only when the activity is not finishing, and not cancelable, so it stays
                // until a reply or error arrives or the activity is destroyed.
                progressDialog = ProgressDialog.show(this, "", pleaseWait, true);
                progressDialog.setCancelable(false);
            }
            requestManager = RequestManager.getInstance(this);
            // This activity is passed as both reply and error listener; the reply handler uses
            // accountPager, contentPager and wormDotsIndicator, which are looked up below, so they
            // must be set before any reply is handled.
            requestManager.sendRequest("GetDebitCardNumberService", jsonObject1, SarvathraDebitCardControlDetailsActivity.this,
                    SarvathraDebitCardControlDetailsActivity.this,
                    SarvathraDebitCardControlDetailsActivity.this, mainContent);

        } else {
            // With no network, no request is sent and the customer is told so.
            dismissProgressDialog();
            AppUtils.showMessage(this, getString(R.string.no_network));
        }
        helpButton = findViewById(R.id.ib_help);
        wormDotsIndicator = findViewById(R.id.account_worm_dots_indicator);
        accountPager = findViewById(R.id.account_view_pager);
        contentPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);
        // Linked before contentPager has an adapter; each adapter set by setupTabs refills the
        // tabs from its page titles.
        tabLayout.setupWithViewPager(contentPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Remembered so a later card swipe opens the same tab for the new card.
                selectedTab = tab.getPosition();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        helpButton.setOnClickListener(this);
        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        final AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        collapsingToolbarLayout.setTitleEnabled(false);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isExpanded = true;
            int lastScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is captured once, at the first offset change. When the bar is
                // fully collapsed, range plus offset is 0, the title is cleared and the flag set;
                // the next offset that is not fully collapsed sets a one-space title once and
                // clears the flag. Example: range 300 with offset -300 gives 0, the collapsed
                // case; offset -120 gives 180.
                if (lastScrollRange == -1) {
                    lastScrollRange = appBarLayout.getTotalScrollRange();
                }

                if ((lastScrollRange + verticalOffset) == 0) {
                    collapsingToolbarLayout.setTitle(null);
                    isExpanded = true;
                } else if (isExpanded) {
                    collapsingToolbarLayout.setTitle(" ");
                    isExpanded = false;
                }
            }
        });
        accountPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: on the Channel Setting tab, swiping to the second card sets
                // selectedPosition to 1 and rebuilds the tabs from cards.get(1) with tab 1 still
                // shown.
                selectedPosition = position;
                setupTabs(contentPager,selectedTab,cards.get(selectedPosition));
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled, through onBackPressed; every item still reaches the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showAlertDialog(String message) {
        // Uses the custom layout with its title and second button hidden; the one button both
        // closes the dialog and finishes the activity, so every message shown here ends the
        // screen.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_layout);
        final Window window = dialog.getWindow();
        assert window != null;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView title = dialog.findViewById(R.id.tvAlertTitle);
        final TextView description = dialog.findViewById(R.id.tvAlertMsg);
        final TextView Yes = dialog.findViewById(R.id.tvYes);
        final TextView No = dialog.findViewById(R.id.tvNo);
        No.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        description.setText("" + message);
        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A failed request dismisses the progress dialog and tells the customer.
        dismissProgressDialog();
        showAlertDialog(getString(R.string.unable_to_process));
        error.getMessage();
    }

    @Override
    public final void onSuccessAction(Constants.SuccessActionTag actionTag, String tag) {
        if (actionTag.equals(Constants.SuccessActionTag.PROCEED)) {

        } else if (actionTag.equals(Constants.SuccessActionTag.CANCEL)) {

           // finishAffinity closes this task's activities, and the new
           // SarvathraDebitCardControlActivity gets no extras, so its flowIdentifier is null and
           // it shows the plain control fragment.
           finish();
            finishAffinity();
            Intent services = new Intent(SarvathraDebitCardControlDetailsActivity.this, SarvathraDebitCardControlActivity.class);
            startActivity(services);
        }else if (actionTag.equals(Constants.SuccessActionTag.DOWNLOAD)) {
        } else if (actionTag.equals(Constants.SuccessActionTag.SHARE)) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registers this instance as the app-wide currentActivity; this activity does not clear
        // that entry on pause or destroy.
        JnkApplication.getInstance().currentActivity = this;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        // The progress dialog is closed before parsing, whatever the outcome.
        dismissProgressDialog();

        try {
            // A null requestManager throws here and is reported through the catch as unable to
            // process.
            Objects.requireNonNull(requestManager);
            // Only the reply to GetDebitCardNumberService is handled; other replies are ignored.
            // Any exception while parsing is caught below and told as a failed request.
            if (RequestManager.currentRequest.serviceName.toString().equalsIgnoreCase("GetDebitCardNumberService")) {
            // Only status "00" builds the card list. Any other or missing status shows the
            // server's "msg". If "msg" is also missing, the exception is caught and told.
            if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                // A missing "cards" array throws and is reported as unable to process; an empty
                // array leaves cards empty, so no pager is set up and no message is shown. Each
                // element is mapped to SarvathraDebitCardDetailsInfoModel in reply order.
                cards = new ArrayList<>();
                if (jsonObject.getJSONArray("cards").length() > 0) {
                    for (int i = 0; i < jsonObject.getJSONArray("cards").length(); i++) {
                        SarvathraDebitCardDetailsInfoModel dataModel = new JsonMapper()
                                .fromJson(jsonObject.getJSONArray("cards").getJSONObject(i).toString(), SarvathraDebitCardDetailsInfoModel.class);
                        cards.add(dataModel);
                    }
                }
                if (cards.size() > 0) {

                    final PagerAdapter cardPagerAdapter = new CardPagerAdapter(this, cards);
                    // Notify the pager adapter's observers of the new data
                    cardPagerAdapter.notifyDataSetChanged();
                    accountPager.setAdapter(cardPagerAdapter);
                    accountPager.setPageTransformer(false, new CardPageTransformer());
                    wormDotsIndicator.setViewPager(accountPager);
                    // selectedPosition is reused, 0 on the first reply; setupTabs is then called
                    // directly so the tabs match the shown card without waiting for a swipe.
                    accountPager.setCurrentItem(selectedPosition);

                    setupTabs(contentPager, selectedTab,cards.get(selectedPosition));
                }
            } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                showAlertDialog(jsonObject.getString("msg"));
            } else {
                showAlertDialog(jsonObject.getString("msg"));
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
            showAlertDialog(getString(R.string.unable_to_process));
        }
    }

    /**
     * titles must grow in step with fragments: the count comes from fragments alone, and each
     * title is read at the same position as its fragment. Fragments are not kept by position, so
     * the adapter built for another card shows that card's new fragments.
     */
    public final class TabPagerAdapter extends FragmentStatePagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public final void onDestroy() {
        // Closes a progress dialog still showing when the screen ends, before the base teardown.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onUserInteraction() {
        // Any touch or key on this screen restarts the session timeout.
        SessionTimeOutService.resetTimer();
    }
}
