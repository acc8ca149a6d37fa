/*
 * Shows a customer's debit cards in a swipeable pager and, for the selected card, a "Set Limit"
 * tab and a "Channel Setting" tab. Loading runs as a chain of three requests sent through
 * sendRequest: the card list on create, then limits for one card, then that card's channels.
 * onResponse starts each step only when the one before it answers with status "00". It tells the
 * answers apart by the tag on the shared volleyRequest, and the steps share cardDetailsList,
 * currentIndex, the two card-number fields and setLimitModel. Swiping to another card reruns the
 * limit and channel steps, and any failed step shows a dialog whose button closes the screen.
 */
package com.misanor.kdcc.debitcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.rajguru.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import listeners.OnSuccessActionListener;

import cardcontrol.CardPagerAdapter;
import cardcontrol.ChannelSettingFragment;
import cardcontrol.LimitPageChangeListener;
import app.debitcard.limits2.SetLimitFragment;

import accounts.AccountSelectionListener;

import network.RequestManager;

import requests.ApiRequest;

import session.SessionManager;

public class DebitCardControlDetailsActivity extends AppCompatActivity
        implements OnSuccessActionListener, com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener,
        View.OnClickListener, AccountSelectionListener {

    /**
     * Replaced on every sendRequest call; onResponse reads its currentRequest to learn which of
     * the three tagged requests has answered.
     */
    public RequestManager volleyRequest;
    public ImageButton helpButton;
    public ViewPager accountPager, pager;
    public WormDotsIndicator dotsIndicator;
    public ProgressDialog progressDialog;
    public View mainContent;
    /**
     * Masked and encrypted numbers of the card whose limits and channels are being loaded. They
     * are set to the first card after the list loads and to the swiped-to card in onPageSelected,
     * and fetchChannels reads them back once the limits answer.
     */
    public String maskedCardNumber, encCardNumber;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Stays null until the first successful card-list response, and is rebuilt from scratch on
     * each such response.
     */
    public ArrayList<DebitCardDetailsInfoModel> cardDetailsList;

    /**
     * Position of the selected card in cardDetailsList, updated by accountPager swipes and used to
     * pick the card and its status when the tabs are built.
     */
    public int currentIndex = 0;

    /**
     * Filled by the limit response and then updated by the channel response, so both steps must
     * finish before it is handed to the two tab fragments.
     */
    public SetLimitModel setLimitModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        AppUtils.applyFlags(this);
        setContentView(R.layout.activity_debitcard_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.request_for_set_limit_n_channel_setting);
        mainContent = findViewById(R.id.main_content);

        {
            // First step of the chain: asks for the customer's cards. Its tag must match the
            // string onResponse compares against, or the answer is ignored.
            ApiRequest apiRequest = new ApiRequest(this, BaseRequest.SubAction.DebitCardControl, BaseRequest.Action.FetchDebitCard);
            apiRequest.inputParams = new JSONObject();
            try {
                apiRequest.inputParams.put("customerId", SessionManager.getInstance().getValue("THMD"));
                apiRequest.inputParams.put("language", "en_US");
                apiRequest.inputParams.put("entityId", "RAJ");
                apiRequest.inputParams.put("mobileNo", SessionManager.getInstance().getValue("FKDC"));
                apiRequest.inputParams.put("action", BaseRequest.Action.FetchDebitCard);
                // entityId is sent twice, at the top level of requestData and again inside the
                // nested inputParam object.
                apiRequest.requestData.put("entityId", "RAJ");
                apiRequest.requestData.put("inputParam", apiRequest.inputParams);
            } catch (JSONException e) {
                // If a put fails, the exception is dropped and the request is still sent with
                // whatever fields were added before the failure.
                e.getMessage();
            }
            sendRequest(this, apiRequest.requestData, getString(R.string.please_wait), "GetDebitCardNumberService");
        }

        helpButton = findViewById(R.id.ib_help);
        dotsIndicator = findViewById(R.id.account_worm_dots_indicator);
        accountPager = findViewById(R.id.account_view_pager);
        pager = findViewById(R.id.container);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // The tab strip mirrors the lower pager, and its labels come from
        // TabPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(pager);
        helpButton.setOnClickListener(this);
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.collapsing_toolbar);
        final AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        toolbarLayout.setTitleEnabled(false);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Holds the title state between offset callbacks so setTitle runs once per change, not
            // on every scroll pixel.
            boolean titleNeedsUpdate = true;
            // -1 means the scroll range is not read yet; it is read once on the first callback and
            // kept.
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }
                // Fully collapsed when the offset cancels the range; for example, range 300 and
                // offset -300 give 0, and the title is cleared.
                if (totalScrollRange + verticalOffset == 0) {
                    toolbarLayout.setTitle(null);
                    titleNeedsUpdate = true;
                } else if (titleNeedsUpdate) {
                    toolbarLayout.setTitle(" ");
                    titleNeedsUpdate = false;
                }
            }
        });

        accountPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each swipe restarts the limit and channel steps for the new card, which end by
                // rebuilding both tabs.
                currentIndex = position;
                maskedCardNumber = cardDetailsList.get(position).getmaskedDebitCard();
                encCardNumber = cardDetailsList.get(position).getencAcardNumber();
                fetchCardLimit(maskedCardNumber,encCardNumber);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Third step, started from the limit response. It sends only the card numbers and fixed
     * fields, and its tag is matched without regard to case in onResponse.
     */
    public void fetchChannels(String maskedCardNumber, String encCardNumber) {
        ApiRequest apiRequest = new ApiRequest(this, BaseRequest.SubAction.DebitCardControl, BaseRequest.Action.FetchChannels);
        apiRequest.inputParams = new JSONObject();
        try {
            apiRequest.inputParams.put("maskedDebitCard", maskedCardNumber);
            apiRequest.inputParams.put("encAcardNumber", encCardNumber);
            apiRequest.inputParams.put("language", "en_US");
            apiRequest.inputParams.put("entityId", "RAJ");
            apiRequest.inputParams.put("action", BaseRequest.Action.FetchChannels);
            apiRequest.requestData.put("entityId", "RAJ");
            apiRequest.requestData.put("inputParam", apiRequest.inputParams);
        } catch (JSONException e) {
            e.getMessage();
        }
        sendRequest(this, apiRequest.requestData, getString(R.string.please_wait), "DebitCardchannelsFetch");
    }

    /**
     * Second step, started after the card list loads and on every card swipe. It also sends the
     * session's mobile and customer values, and the answer is routed by the
     * "DebitCardDetailsFetch" tag.
     */
    public void fetchCardLimit( String maskedCardNumber, String encCardNumber) {
        ApiRequest apiRequest = new ApiRequest(this, BaseRequest.SubAction.DebitCardControl, BaseRequest.Action.FetchDebitCardLimit);
        apiRequest.inputParams = new JSONObject();
        try {
            apiRequest.inputParams.put("maskedDebitCard", maskedCardNumber);
            apiRequest.inputParams.put("encAcardNumber", encCardNumber);
            apiRequest.inputParams.put("language", "en_US");
            apiRequest.inputParams.put("entityId", "RAJ");
            apiRequest.inputParams.put("mobileNo", SessionManager.getInstance().getValue("FKDC"));
            apiRequest.inputParams.put("customerId", SessionManager.getInstance().getValue("THMD"));
            apiRequest.inputParams.put("action", BaseRequest.Action.FetchDebitCardLimit);
            apiRequest.requestData.put("entityId", "RAJ");
            apiRequest.requestData.put("inputParam", apiRequest.inputParams);
        } catch (JSONException e) {
            e.getMessage();
        }
        sendRequest(this, apiRequest.requestData, getString(R.string.please_wait), "DebitCardDetailsFetch");
    }

    public void dismissProgress() {
        // Checks both null and showing, so it can run before any dialog exists or after one is
        // already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setupViewPager(ViewPager pager, DebitCardDetailsInfoModel cardDetails) {
        // A fresh adapter is built for each card, so its two fragments carry the limits and
        // channels of that card only.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The status is read from the selected card, which matches cardDetails because onResponse
        // passes cardDetailsList.get(currentIndex).
        String cardStatus = cardDetailsList.get(currentIndex).getCardStatus();
        SetLimitFragment setLimitFragment = new SetLimitFragment(cardDetails, setLimitModel,cardStatus);
        pagerAdapter.fragments.add(setLimitFragment);
        pagerAdapter.titles.add("Set Limit");
        ChannelSettingFragment channelSettingFragment = new ChannelSettingFragment(cardDetails, setLimitModel,cardStatus);
        pagerAdapter.fragments.add(channelSettingFragment);
        pagerAdapter.titles.add("Channel Setting");
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onClick(View view) {
        if (view.getId() == R.id.ib_help) {
            // If the help string has a format placeholder, it is filled with an empty string.
            String debitCardControlDetailsHelpText = getResources().getString(R.string.debit_control_details_help_text, "");
            AppUtils.showHelpDialog(this, debitCardControlDetailsHelpText, helpButton);
        }
    }

    public void showErrorDialog(String response){
        Dialog errorDialog = new Dialog(this);
        errorDialog.setContentView(R.layout.custom_dialog_layout);
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvTitle = errorDialog.findViewById(R.id.tvAlertTitle);
        TextView tvMsg = errorDialog.findViewById(R.id.tvAlertMsg);
        TextView tvYes = errorDialog.findViewById(R.id.tvYes);
        TextView tvNo = errorDialog.findViewById(R.id.tvNo);
        tvNo.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        // String concatenation turns a null message into the text "null" instead of throwing.
        tvMsg.setText(""+response);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss();
                // Closing the dialog also closes the screen, so every failure in the chain ends
                // the activity once the customer taps the button.
                finish();
            }
        });
        errorDialog.show();
    }

    /**
     * The progress dialog can't be cancelled. It is shown only for an Activity that is not
     * finishing, and it is replaced on every call. Without a network, nothing is queued and the
     * customer is told so.
     */
    public void sendRequest(Context activity, JSONObject jsonobject, String message, String tag) {
        if ((AppUtils.isNetworkAvailable(activity))) {
            if (activity instanceof Activity && !((Activity) activity).isFinishing()) {
                // Shown as an indeterminate spinner. A finishing Activity or a non-Activity
                // context gets no dialog, but the request is still queued.
                progressDialog = ProgressDialog.show(activity, "", message, true);
                progressDialog.setCancelable(false);
            }
            volleyRequest = RequestManager.getInstance(activity);
            // This activity is passed as the listener for success, error and success-action
            // callbacks, so all three requests answer through the same methods.
            volleyRequest.addToQueue(tag, jsonobject, this, this, this, mainContent);
        } else {
            // Closes any dialog left from an earlier step, so a spinner does not stay up when a
            // later step has no network.
            dismissProgress();
            AppUtils.showMessage(activity, getString(R.string.no_network));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network errors close the progress dialog; the chain stops and the customer is told.
        dismissProgress();
        // The dialog's button finishes the activity, so no later step of the chain runs.
        showErrorDialog(getString(R.string.unable_to_process));
        error.getMessage();
    }

    @Override
    public void onSuccessAction(Constants.SuccessActionTag actionTag, String message) {
        if (actionTag.equals(Constants.SuccessActionTag.PROCEED)) {

        } else if (actionTag.equals(Constants.SuccessActionTag.CANCEL)) {
            // CANCEL closes this screen and every activity below it in the same task, then opens
            // DebitCardControlActivity as a fresh start. PROCEED, DOWNLOAD and SHARE do nothing
            // here.
            finish();
            finishAffinity();
            Intent intent = new Intent(this, DebitCardControlActivity.class);
            startActivity(intent);
        } else if (actionTag.equals(Constants.SuccessActionTag.DOWNLOAD)) {
        } else if (actionTag.equals(Constants.SuccessActionTag.SHARE)) {
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject;
        jsonObject = (JSONObject) response;
        // The spinner from the finished step is closed before the next step's request opens a new
        // one.
        dismissProgress();
        try {
                // Each response is handled according to the tag of the request that produced it
                if(Objects.requireNonNull(volleyRequest).currentRequest.requestType.toString().equalsIgnoreCase("GetDebitCardNumberService")){
                    if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                        // A new list per response keeps a reload from adding the same cards twice.
                        cardDetailsList = new ArrayList<>();

                        // With zero cards the list stays empty, nothing more is requested and no
                        // message is shown, so the pagers stay blank.
                        if(jsonObject.getJSONObject("responseParameter").getJSONArray("CardDetails").length() > 0){
                            for(int byCard=0; byCard<jsonObject.getJSONObject("responseParameter").getJSONArray("CardDetails").length(); byCard++){
                                Gson gson = new Gson();
                                String JSONCardList = jsonObject.getJSONObject("responseParameter").getJSONArray("CardDetails").getJSONObject(byCard).toString();
                                // Gson maps each card's JSON object onto DebitCardDetailsInfoModel
                                // by field name.
                                DebitCardDetailsInfoModel debitCardDetailsInfoModel = gson.fromJson(JSONCardList, DebitCardDetailsInfoModel.class);
                                cardDetailsList.add(debitCardDetailsInfoModel);
                            }
                        }

                        if(cardDetailsList.size() > 0) {
                            CardPagerAdapter adapter = new CardPagerAdapter(DebitCardControlDetailsActivity.this, cardDetailsList);
                            adapter.notifyDataSetChanged();
                            accountPager.setAdapter(adapter);
                            accountPager.setPageTransformer(false, new LimitPageChangeListener());
                            dotsIndicator.setViewPager(accountPager);
                            accountPager.setCurrentItem(currentIndex);
                            // The first limit fetch uses card 0, whatever currentIndex holds.
                            this.maskedCardNumber = cardDetailsList.get(0).getmaskedDebitCard();
                            this.encCardNumber = cardDetailsList.get(0).getencAcardNumber();
                            fetchCardLimit(maskedCardNumber,encCardNumber);
                        }
                    } else if(jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                        // Status "01" and any other status are handled the same way. A missing
                        // "msg" throws, and the catch shows the generic message instead.
                        showErrorDialog(jsonObject.getString("msg"));
                    }else{
                        showErrorDialog(jsonObject.getString("msg"));
                    }
                }else if(Objects.requireNonNull(volleyRequest).currentRequest.requestType.toString().equalsIgnoreCase("DebitCardDetailsFetch")) {
                    if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                        // A new model per limit answer keeps values from a previously selected
                        // card from carrying over.
                        setLimitModel = new SetLimitModel();

                        setLimitModel.setAtmLocal(jsonObject.getString("atmLocal"));
                        setLimitModel.setPosLocal(jsonObject.getString("posLocal"));
                        setLimitModel.setEcomLocal(jsonObject.getString("ecomLocal"));
                        setLimitModel.setcontactless(jsonObject.getString("contactless"));

                        setLimitModel.setAtmLocalLimit(jsonObject.getString("atmLocalLimit"));
                        setLimitModel.setPosLocalLimit(jsonObject.getString("posLocalLimit"));
                        setLimitModel.setEcomLocalLimit(jsonObject.getString("ecomLocalLimit"));

                        setLimitModel.setAtmInt(jsonObject.getString("atmInt"));
                        setLimitModel.setPosInt(jsonObject.getString("posInt"));
                        setLimitModel.setEcomInt(jsonObject.getString("ecomInt"));

                        setLimitModel.setAtmIntlLimit(jsonObject.getString("atmIntlLimit"));
                        setLimitModel.setPosIntlLimit(jsonObject.getString("posIntlLimit"));
                        setLimitModel.setEcomIntlLimit(jsonObject.getString("ecomIntlLimit"));

                        // The value is parsed as a double and cast, so decimals are truncated,
                        // e.g. "5000.75" becomes "5000". A non-numeric value throws, the catch
                        // below tells it, and the chain stops before channels are fetched.
                        int contactlessMaxLimit = (int) Double.parseDouble(jsonObject.getString("contactlessMaxLimit"));
                        String contactlessMaxLimitStr = String.valueOf(contactlessMaxLimit);
                        setLimitModel.setcontactlessMaxLimit(contactlessMaxLimitStr);
                        setLimitModel.setcontactlessLocalLimit(jsonObject.getString("contactlessLocalLimit"));

                        // The cast also clamps out-of-range values by Java's narrowing rules; for
                        // example, "3000000000" becomes 2147483647.
                        int cardLimit = (int) Double.parseDouble(jsonObject.getString("cardLimit"));
                        String cardLimitStr = String.valueOf(cardLimit);
                        setLimitModel.setCardLimit(cardLimitStr);

                        int posLimit = (int) Double.parseDouble(jsonObject.getString("posLimit"));
                        String posLimitStr = String.valueOf(posLimit);
                        setLimitModel.setPosLimit(posLimitStr);

                        // Uses the card-number fields, so the channels fetched belong to the same
                        // card whose limits just arrived.
                        fetchChannels(maskedCardNumber, encCardNumber);
                    } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                        showErrorDialog(jsonObject.getString("msg"));
                    } else {
                        showErrorDialog(jsonObject.getString("msg"));
                    }
                }else if(Objects.requireNonNull(volleyRequest).currentRequest.requestType.toString().equalsIgnoreCase("DebitCardchannelsFetch")) {
                    // setLimitModel exists here because this request is only sent from the limit
                    // step above.
                    if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                        // These seven channel flags overwrite the ones set from the limit
                        // response, so the channel service's values are the ones the tabs show.
                        setLimitModel.setPosLocal(jsonObject.getString("posLocal"));
                        setLimitModel.setAtmLocal(jsonObject.getString("atmLocal"));
                        setLimitModel.setEcomLocal(jsonObject.getString("ecomLocal"));
                        setLimitModel.setPosInt(jsonObject.getString("posInt"));
                        setLimitModel.setAtmInt(jsonObject.getString("atmInt"));
                        setLimitModel.setEcomInt(jsonObject.getString("ecomInt"));
                        setLimitModel.setcontactless(jsonObject.getString("contactless"));

                        // Last step of the chain: the two tabs are built only after both limits
                        // and channels have arrived.
                        setupViewPager(pager, cardDetailsList.get(currentIndex));
                    } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                        showErrorDialog(jsonObject.getString("msg"));
                    } else {
                        showErrorDialog(jsonObject.getString("msg"));
                    }
                }
        } catch (Exception ignored) {
            showErrorDialog(getString(R.string.unable_to_process));
        }
    }

    /**
     * fragments and titles are filled in parallel; position N of one must match position N of the
     * other. Fragments are not kept by position, so the adapter built for another card shows that
     * card's new fragments.
     */
    public class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments made ahead of time in setupViewPager rather than building one
            // per position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onAccountSelected(boolean b, AccountModel accountModel) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Up navigation acts like Back, and the item is still passed on to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Throws if the application instance is missing, and otherwise records this screen as the
        // current activity each time it comes to the front.
        Objects.requireNonNull(JnkApplication.getInstance());
        JnkApplication.currentActivity = this;
    }

    @Override
    public void onDestroy() {
        // Closes the spinner before the window goes away, so a request still in flight cannot
        // leave it attached to a destroyed activity.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onUserInteraction() {
        // Any touch or key press restarts the session timeout.
        SessionTimeOutService.resetTimer();
    }
}
