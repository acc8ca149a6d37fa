/*
 * Shows a debit card's per-channel limits (ATM, POS, e-commerce, contactless) and lets the user
 * change them and submit the new values. onCreateView reads the limit model, shows each channel's
 * blocks when its flag is "ON" and seeds every seek bar and edit text. Dragging a seek bar snaps
 * the value and writes it into the edit text, whose LimitTextWatcher passes it to applyLimitInput;
 * that method updates the amount fields, the shared POS/e-commerce maxima and the total. The
 * proceed button opens a summary bottom sheet whose confirm button goes to
 * ConfirmLimitClickListener. updateCardLimit builds the update request for sendRequest, and
 * onResponse opens DebitCardControlActivity with the returned limits when the status is "00".
 */
package app.debitcard.limits2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.debitcard.DebitCardControlActivity;
import com.misanor.kdcc.debitcard.DebitCardControlDetailsActivity;
import com.misanor.kdcc.debitcard.DebitCardDetailsInfoModel;
import com.misanor.kdcc.debitcard.SetLimitModel;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.DialogActionListener;
import com.infrasofttech.rajguru.R;

import app.accountdetails.TextUtils2;
import app.payee.DismissDialogListener;
import network.RequestManager;
import requests.ServiceRequestBuilder;
import session.SessionManager;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Acts as the click handler for its own views, as both Volley callbacks for the limit update
 * request, and as the error-dialog listener, so every one of these paths works on the same fields.
 */
public final class SetLimitFragment extends Fragment implements View.OnClickListener, Response.Listener,
        Response.ErrorListener, DialogActionListener {

    /**
     * Set in sendRequest only when the context is an Activity that is not finishing; onResponse
     * and onErrorResponse call dismiss on it directly, so it must be set before either callback
     * runs.
     */
    public ProgressDialog progressDialog;
    public RequestManager requestManager;
    /**
     * Working whole-number amounts, one per channel, first taken from the model's local limits in
     * onCreateView and then overwritten by seek bar drags and applyLimitInput; sumEnabledLimits
     * totals them.
     */
    public int atmAmount = 0;
    public int posAmount = 0;
    public int ecommerceAmount = 0;
    public int contactlessAmount = 0;
    /**
     * POS/e-commerce pool minus the current POS amount, which becomes the e-commerce maximum.
     */
    public int posRemaining;
    /**
     * Pool minus the current e-commerce amount, which becomes the POS maximum.
     */
    public int ecommerceRemaining;
    public Button proceedButton;
    public BottomSheetDialog bottomSheetDialog;
    public PinEntryEditText pinEntryEditText;
    public String pinText;
    public View rootView;
    public LinearLayout setLimitLayout, modifyLimitsLayout, buttonLayout, atmWithdrawalsLayout,
            posLayout, ecommerceLayout, contactlessLayout,
            posLimitLayout, ecommerceLimitLayout, atmLimitLayout, contactlessLimitLayout;

    public TextView limitStatusText, totalLimitText, mobileNumberValue, atmMinText, atmMaxText, posMinText, posMaxText, atmLimitText, posLimitText,
            mobileNumberLabel, ecommerceLimitText, contactlessMinText, contactlessMaxText, contactlessLimitText,
            ecommerceMinText, ecommerceMaxText, accountNumberLabel, accountNumberValue, mmIdLabel, mmIdValue,
            payeeNameLabel, payeeNameValue, payeeNickNameLabel, payeeNickNameValue,
            accountTypeLabel, accountTypeValue, payeeTypeLabel, payeeTypeValue, ifscCodeLabel, ifscCodeValue;

    /**
     * Provides the masked card and encrypted card number that updateCardLimit puts in the request.
     */
    public DebitCardDetailsInfoModel cardDetails;
    public SetLimitModel limitModel;
    /**
     * Compared with "INACTIVE" in onCreateView, so it must be non-null by then.
     */
    public String cardStatus;

    /**
     * Granularity of seek bar drags; it is a divisor in SeekBarListener, so a value of 0 would
     * throw ArithmeticException on the first drag.
     */
    public int limitStep = 100;

    public SeekBar atmSeekBar, posSeekBar, ecommerceSeekBar, contactlessSeekBar;
    public EditText atmEditText, posEditText, ecommerceEditText, contactlessEditText;
    /**
     * Double copies of the model's local limits taken once in onCreateView; edits never change
     * them, so the two-decimal totals built from them always reflect the limits as loaded.
     */
    public Double atmLimit, posLimit, ecomLimit, contactlessLimit;

    public Resources resources;
    public String configValue;
    /**
     * Runs in each constructor before its body, and the assignment inside also stores the raw
     * string in configValue; a value that is not a plain integer makes Integer.parseInt throw, and
     * the fragment cannot be built.
     */
    public int configNumber = Integer.parseInt(configValue = SessionManager.getInstance().getConfigValue());

    /**
     * Leaves the models null; onCreate refills them only from a saved bundle, so onCreateView
     * needs either the three-argument constructor or restored state.
     */
    public SetLimitFragment() {
    }

    /**
     * The card model, limit model and status arrive through this constructor rather than through
     * fragment arguments, hence the lint suppression. The saved state keeps them for a fragment
     * the system recreates.
     */
    @SuppressLint("ValidFragment")
    public SetLimitFragment(DebitCardDetailsInfoModel cardDetails, SetLimitModel limitModel, String cardStatus) {
        // Stored as given; onSaveInstanceState writes all three into the bundle so a recreated
        // instance can read them back.
        this.cardDetails = cardDetails;
        this.limitModel = limitModel;
        this.cardStatus = cardStatus;
    }

    /**
     * Reads the four edit texts exactly as shown, including channels whose blocks are hidden,
     * since their fields are still seeded from the model. The name passed matches the one
     * onResponse checks before it handles a reply.
     */
    public static void updateCardLimit(SetLimitFragment fragment, String pin) {
        fragment.sendRequest(fragment.getActivity(),
                new ServiceRequestBuilder(fragment.getContext(), BaseRequest.SubAction.DebitCardControl, BaseRequest.Action.UpdateDebitCardLimit)
                        .buildLimitUpdateRequest(pin, fragment.cardDetails.getmaskedDebitCard(),
                                fragment.atmEditText.getText().toString(),
                                fragment.posEditText.getText().toString(),
                                fragment.ecommerceEditText.getText().toString(),
                                fragment.cardDetails.getencAcardNumber(),
                                fragment.contactlessEditText.getText().toString()),
                fragment.getString(R.string.please_wait), "CardLimitUpdateService");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Restoring happens in onCreate so the fields are set before onCreateView reads limitModel
        // and cardStatus.
        super.onCreate(bundle);
        // The cast and null check fail immediately unless getActivity() yields a
        // DebitCardControlDetailsActivity.
        Objects.requireNonNull((DebitCardControlDetailsActivity) getActivity());
        // Only a recreated fragment receives a non-null bundle; the keys must match the ones
        // written in onSaveInstanceState.
        if (bundle != null) {
            cardDetails = (DebitCardDetailsInfoModel) bundle.getSerializable("cardDetails");
            limitModel = (SetLimitModel) bundle.getSerializable("limitModel");
            cardStatus = bundle.getString("cardStatus");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The three values are written here under the keys onCreate reads back.
        super.onSaveInstanceState(outState);
        outState.putSerializable("cardDetails", cardDetails);
        outState.putSerializable("limitModel", limitModel);
        outState.putString("cardStatus", cardStatus);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Built with attachToRoot false; the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_set_limit, group, false);
        resources = getResources();
        final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rvDebitCardDetails);
        TextView textView = (TextView) rootView.findViewById(R.id.txtErrorNoTransaction);
        limitStatusText = (TextView) rootView.findViewById(R.id.tv_limit_status);
        // Hiding the status text removes the only way into edit mode, so an inactive card shows
        // its limits read-only.
        if (cardStatus.equalsIgnoreCase("INACTIVE")) {
            limitStatusText.setVisibility(View.GONE);
        }
        // OR-ing the flag keeps the existing paint flags and adds the underline.
        limitStatusText.setPaintFlags(limitStatusText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        totalLimitText = (TextView) rootView.findViewById(R.id.tv_total_limit_val);

        atmMinText = (TextView) rootView.findViewById(R.id.tv_atm_min_val);
        atmMaxText = (TextView) rootView.findViewById(R.id.tv_atm_max_val);
        atmSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_atm);
        atmEditText = (EditText) rootView.findViewById(R.id.et_atm_seekbar_val);

        posMinText = (TextView) rootView.findViewById(R.id.tv_pos_min_val);
        posMaxText = (TextView) rootView.findViewById(R.id.tv_pos_max_val);
        posSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_pos);
        posEditText = (EditText) rootView.findViewById(R.id.et_pos_seekbar_val);

        ecommerceMinText = (TextView) rootView.findViewById(R.id.tv_ecommerce_min_val);
        ecommerceMaxText = (TextView) rootView.findViewById(R.id.tv_ecommerce_max_val);
        ecommerceSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_ecommerce);
        ecommerceEditText = (EditText) rootView.findViewById(R.id.et_ecommerce_seekbar_val);

        contactlessMinText = (TextView) rootView.findViewById(R.id.tv_contactless_min_val);
        contactlessMaxText = (TextView) rootView.findViewById(R.id.tv_contactless_max_val);
        contactlessSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_contactless);
        contactlessEditText = (EditText) rootView.findViewById(R.id.et_contactless_seekbar_val);

        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.locLay);
        linearLayout.setVisibility(View.VISIBLE);

        atmLimitText = (TextView) rootView.findViewById(R.id.tvSetATMval);
        posLimitText = (TextView) rootView.findViewById(R.id.tvPosVal);
        ecommerceLimitText = (TextView) rootView.findViewById(R.id.tvEcommerceVal);
        contactlessLimitText = (TextView) rootView.findViewById(R.id.tvcontactlessVal);

        setLimitLayout = (LinearLayout) rootView.findViewById(R.id.llSetLimt);
        modifyLimitsLayout = (LinearLayout) rootView.findViewById(R.id.llModifyLimits);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.llbtn);
        atmWithdrawalsLayout = (LinearLayout) rootView.findViewById(R.id.llAtmWithdrawals);
        posLayout = (LinearLayout) rootView.findViewById(R.id.llPOS);
        ecommerceLayout = (LinearLayout) rootView.findViewById(R.id.llecommerece);
        contactlessLayout = (LinearLayout) rootView.findViewById(R.id.llcontactless);

        posLimitLayout = (LinearLayout) rootView.findViewById(R.id.vw_pos_lay);
        ecommerceLimitLayout = (LinearLayout) rootView.findViewById(R.id.vw_ecom_lay);
        atmLimitLayout = (LinearLayout) rootView.findViewById(R.id.vw_atm_lay);
        contactlessLimitLayout = (LinearLayout) rootView.findViewById(R.id.vw_contactless_lay);


        // Each flag is compared case-insensitively with "ON"; any other value, "OFF" included,
        // hides the row, and a null flag throws.
        if ((limitModel.getAtmLocal()).equalsIgnoreCase("ON")){
            atmLimitLayout.setVisibility(View.VISIBLE);
        }else{
            atmLimitLayout.setVisibility(View.GONE);
        }
        if ((limitModel.getPosLocal()).equalsIgnoreCase("ON")){
            posLimitLayout.setVisibility(View.VISIBLE);
        }else{
            posLimitLayout.setVisibility(View.GONE);
        }
        if ((limitModel.getEcomLocal()).equalsIgnoreCase("ON")){
            ecommerceLimitLayout.setVisibility(View.VISIBLE);
        }else{
            ecommerceLimitLayout.setVisibility(View.GONE);
        }
        if ((limitModel.getcontactless()).equalsIgnoreCase("ON")){
            contactlessLimitLayout.setVisibility(View.VISIBLE);
        }else{
            contactlessLimitLayout.setVisibility(View.GONE);
        }



        // Contactless controls its edit block here as well as its read-only row above; the same
        // check is made again when its seek bar is seeded.
        if ((limitModel.getcontactless()).equalsIgnoreCase("ON")){
            contactlessLayout.setVisibility(View.VISIBLE);
        }else{
            contactlessLayout.setVisibility(View.GONE);
        }

        // The raw model strings are shown after the rupee sign without reformatting.
        atmLimitText.setText("₹ "+limitModel.getAtmLocalLimit());
        posLimitText.setText("₹ " + limitModel.getPosLocalLimit());
        ecommerceLimitText.setText("₹ " + limitModel.getEcomLocalLimit());
        contactlessLimitText.setText("₹ " + limitModel.getcontactlessLocalLimit());

        Double.valueOf(limitModel.getCardLimit());

        // Double.valueOf throws NumberFormatException on text that is not a number, which would
        // stop the view from being built.
        atmLimit = Double.valueOf(limitModel.getAtmLocalLimit());
        posLimit = Double.valueOf(limitModel.getPosLocalLimit());
        ecomLimit = Double.valueOf(limitModel.getEcomLocalLimit());
        contactlessLimit = Double.valueOf(limitModel.getcontactlessLocalLimit());

        // Only enabled channels count; with ATM 20000 ON, POS 5000 OFF, e-commerce 3000 ON and
        // contactless 1000 OFF the total is 23000.
        double total = sumEnabledAmounts(atmLimit, posLimit, ecomLimit, contactlessLimit);
        // Uses the default locale, hence the lint suppression; 23000.0 is shown as "23000.00".
        @SuppressLint("DefaultLocale") String formattedTotal = String.format("%.2f", total);
        totalLimitText.setText(formattedTotal);

        this.proceedButton = (Button) rootView.findViewById(R.id.btnFundsProceed);
        // The cast truncates toward zero, so "1500.75" becomes 1500.
        atmAmount = (int) Double.parseDouble(limitModel.getAtmLocalLimit());

        posAmount = (int) Double.parseDouble(limitModel.getPosLocalLimit());
        ecommerceAmount = (int) Double.parseDouble(limitModel.getEcomLocalLimit());
        contactlessAmount = (int) Double.parseDouble(limitModel.getcontactlessLocalLimit());

        // Both branches seed the seek bar the same way; the flag changes only visibility, so a
        // hidden channel still carries a value into the request.
        if ((limitModel.getAtmLocal()).equalsIgnoreCase("ON")){
            atmWithdrawalsLayout.setVisibility(View.VISIBLE);
            // Integer.parseInt rejects text with a decimal part, unlike the Double parsing used
            // for the local limits.
            int atmMax = Integer.parseInt(limitModel.getCardLimit());
            atmMaxText.setText(String.valueOf(atmMax));
            atmSeekBar.setMax(atmMax);
            // SeekBar clamps progress to its maximum, so a local limit above the card limit is
            // shown as the card limit.
            atmSeekBar.setProgress((int) Double.parseDouble(limitModel.getAtmLocalLimit()));
            // The text watchers are attached only at the end of this method, so these setText
            // calls do not yet run applyLimitInput.
            atmEditText.setText(String.valueOf(atmSeekBar.getProgress()));
        }else{
            atmWithdrawalsLayout.setVisibility(View.GONE);
            int atmMax = Integer.parseInt(limitModel.getCardLimit());
            atmMaxText.setText(String.valueOf(atmMax));
            atmSeekBar.setMax(atmMax);
            atmSeekBar.setProgress((int) Double.parseDouble(limitModel.getAtmLocalLimit()));
            atmEditText.setText(String.valueOf(atmSeekBar.getProgress()));
        }

        // The POS and e-commerce limits share one pool, so each maximum leaves room for the other.
        if ((limitModel.getPosLocal()).equalsIgnoreCase("ON")){
            posLayout.setVisibility(View.VISIBLE);
            // For a pool of 50000 with e-commerce at 20000, POS can go up to 30000.
            int posMax = Integer.parseInt(limitModel.getPosLimit()) - ecommerceAmount;
            posMaxText.setText(String.valueOf(posMax));
            posSeekBar.setMax(posMax);
            posSeekBar.setProgress((int) Double.parseDouble(limitModel.getPosLocalLimit()));
            posEditText.setText(String.valueOf(posSeekBar.getProgress()));
        } else {
            posLayout.setVisibility(View.GONE);
            int posMax = Integer.parseInt(limitModel.getPosLimit()) - ecommerceAmount;
            posMaxText.setText(String.valueOf(posMax));
            posSeekBar.setMax(posMax);
            posSeekBar.setProgress((int) Double.parseDouble(limitModel.getPosLocalLimit()));
            posEditText.setText(String.valueOf(posSeekBar.getProgress()));

        }
        if ((limitModel.getEcomLocal()).equalsIgnoreCase("ON")){
            ecommerceLayout.setVisibility(View.VISIBLE);
            // Uses posAmount, already seeded from the model, so with POS at 18000 and a pool of
            // 50000 the e-commerce maximum is 32000.
            int ecommerceMax = Integer.parseInt(limitModel.getPosLimit()) - posAmount;
            ecommerceMaxText.setText(String.valueOf(ecommerceMax));
            ecommerceSeekBar.setMax(ecommerceMax);
            ecommerceSeekBar.setProgress((int) Double.parseDouble(limitModel.getEcomLocalLimit()));
            ecommerceEditText.setText(String.valueOf(ecommerceSeekBar.getProgress()));
        } else {
            ecommerceLayout.setVisibility(View.GONE);
            int ecommerceMax = Integer.parseInt(limitModel.getPosLimit()) - posAmount;
            ecommerceMaxText.setText(String.valueOf(ecommerceMax));
            ecommerceSeekBar.setMax(ecommerceMax);
            ecommerceSeekBar.setProgress((int) Double.parseDouble(limitModel.getEcomLocalLimit()));
            ecommerceEditText.setText(String.valueOf(ecommerceSeekBar.getProgress()));
        }

        if ((limitModel.getcontactless()).equalsIgnoreCase("ON")){
            contactlessLayout.setVisibility(View.VISIBLE);
            // Contactless has its own maximum and does not share the POS/e-commerce pool.
            int contactlessMax = Integer.parseInt(limitModel.getcontactlessMaxLimit());
            contactlessMaxText.setText(String.valueOf(contactlessMax));
            contactlessSeekBar.setMax(contactlessMax);
            contactlessSeekBar.setProgress((int) Double.parseDouble(limitModel.getcontactlessLocalLimit()));
            contactlessEditText.setText(String.valueOf(contactlessSeekBar.getProgress()));
        } else {
            contactlessLayout.setVisibility(View.GONE);
            int contactlessMax = Integer.parseInt(limitModel.getcontactlessMaxLimit());
            contactlessMaxText.setText(String.valueOf(contactlessMax));
            contactlessSeekBar.setMax(contactlessMax);
            contactlessSeekBar.setProgress((int) Double.parseDouble(limitModel.getcontactlessLocalLimit()));
            contactlessEditText.setText(String.valueOf(contactlessSeekBar.getProgress()));
        }


        // Proceed is hidden only when all four flags read "OFF"; a flag with any other value keeps
        // it visible.
        if ((limitModel.getAtmLocal()).equalsIgnoreCase("OFF")
                && (limitModel.getPosLocal()).equalsIgnoreCase("OFF")
                && (limitModel.getEcomLocal()).equalsIgnoreCase("OFF")
                && ((limitModel.getcontactless()).equalsIgnoreCase("OFF"))){
            this.proceedButton.setVisibility(View.GONE);
        } else {
            this.proceedButton.setVisibility(View.VISIBLE);
        }

        // Listeners are added after every seek bar and edit text has been seeded, so seeding does
        // not trigger snapping or recalculation.
        this.limitStatusText.setOnClickListener(this);
        atmSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        posSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        ecommerceSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        contactlessSeekBar.setOnSeekBarChangeListener(new SeekBarListener());

        // Each watcher keeps its own edit text, whose id tells it which channel changed.
        atmEditText.addTextChangedListener(new LimitTextWatcher(atmEditText));
        posEditText.addTextChangedListener(new LimitTextWatcher(posEditText));
        ecommerceEditText.addTextChangedListener(new LimitTextWatcher(ecommerceEditText));
        contactlessEditText.addTextChangedListener(new LimitTextWatcher(contactlessEditText));

        this.proceedButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * Passes each change to its edit text to applyLimitInput, together with that channel's
     * minimum, maximum and seek bar.
     */
    public final class LimitTextWatcher implements TextWatcher {
        /**
         * Must be one of the four limit edit texts; any other id falls to the default case and
         * does nothing.
         */
        public View inputView;

        public LimitTextWatcher(View view) {
            this.inputView = view;
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Called for typed input and for setText from this class alike, so both paths update
            // the amounts and the total.
            String value = charSequence.toString();
            EditText editText = (EditText) inputView;
            // Keeps the cursor at the end, including after a programmatic setText, which would
            // otherwise leave it at the start.
            editText.setSelection(editText.length());
            switch (inputView.getId()) {
                case R.id.et_atm_seekbar_val:
                    // The bounds come from the text shown on screen. This class never sets the
                    // minimum texts, so they keep what the inflated layout gave them, and both
                    // bounds must parse as integers.
                    applyLimitInput(SetLimitFragment.this, value, inputView,
                            Integer.parseInt(SetLimitFragment.this.atmMinText.getText().toString()),
                            Integer.parseInt(atmMaxText.getText().toString()), atmSeekBar);
                    return;
                case R.id.et_pos_seekbar_val:
                    applyLimitInput(SetLimitFragment.this, value, inputView,
                            Integer.parseInt(SetLimitFragment.this.posMinText.getText().toString()),
                            Integer.parseInt(posMaxText.getText().toString()), posSeekBar);
                    return;
                case R.id.et_ecommerce_seekbar_val:
                    applyLimitInput(SetLimitFragment.this, value, inputView,
                            Integer.parseInt(SetLimitFragment.this.ecommerceMinText.getText().toString()),
                            Integer.parseInt(ecommerceMaxText.getText().toString()), ecommerceSeekBar);
                    return;
                case R.id.et_contactless_seekbar_val:
                    applyLimitInput(SetLimitFragment.this, value, inputView,
                            Integer.parseInt(SetLimitFragment.this.contactlessMinText.getText().toString()),
                            Integer.parseInt(contactlessMaxText.getText().toString()), contactlessSeekBar);
                    return;
                default:
                    return;
            }
        }

        @Override
        public final void afterTextChanged(Editable editable) {
        }
    }

    // Applies a typed limit to its seek bar and recalculates the total; an empty field falls back to the minimum.
    public static void applyLimitInput(SetLimitFragment fragment, String amount, View inputView, int minimumAmount, int maximumAmount, SeekBar seekBar) {
        // Integer.parseInt throws on anything but an optional sign and digits, so non-numeric
        // input raises an exception inside the watcher.
        if (!amount.isEmpty()) {
            // An amount above the maximum is replaced by the minimum and a snackbar appears; that
            // setText runs onTextChanged again with the minimum, which moves the seek bar on the
            // second pass.
            if (Integer.parseInt(amount) > maximumAmount) {
                ((EditText) inputView).setText(String.valueOf(minimumAmount));
                AppUtils.showSnackbar(fragment.rootView, fragment.getActivity(), fragment.getString(R.string.str_invalid_tenure));
            } else {
                // Setting progress from code reports fromUser as false, so SeekBarListener does
                // not snap it and a typed 1250 stays 1250.
                seekBar.setProgress(Integer.parseInt(amount));
                if (inputView == fragment.atmEditText) {
                    fragment.atmAmount = Integer.parseInt(amount);
                    final int total = fragment.sumEnabledLimits(fragment.atmAmount, fragment.posAmount, fragment.ecommerceAmount, fragment.contactlessAmount);
                    fragment.totalLimitText.setText(String.valueOf(total));
                } else if (inputView == fragment.posEditText) {
                    fragment.posAmount = Integer.parseInt(amount);
                    // POS and e-commerce share the model's POS limit; with a pool of 50000 and POS
                    // set to 18000 the e-commerce maximum becomes 32000, and SeekBar clamps any
                    // higher e-commerce progress.
                    fragment.posRemaining = Integer.parseInt(fragment.limitModel.getPosLimit()) - fragment.posAmount;
                    fragment.ecommerceMaxText.setText(String.valueOf(fragment.posRemaining));
                    fragment.ecommerceSeekBar.setMax(fragment.posRemaining);
                    final int total = fragment.sumEnabledLimits(fragment.atmAmount, fragment.posAmount, fragment.ecommerceAmount, fragment.contactlessAmount);
                    fragment.totalLimitText.setText(String.valueOf(total));
                } else if (inputView == fragment.ecommerceEditText) {
                    fragment.ecommerceAmount = Integer.parseInt(amount);
                    // The mirror of the POS case: the amount typed for e-commerce shrinks or grows
                    // the POS maximum.
                    fragment.ecommerceRemaining = Integer.parseInt(fragment.limitModel.getPosLimit()) - fragment.ecommerceAmount;
                    fragment.posMaxText.setText(String.valueOf(fragment.ecommerceRemaining));
                    fragment.posSeekBar.setMax(fragment.ecommerceRemaining);
                    final int total = fragment.sumEnabledLimits(fragment.atmAmount, fragment.posAmount, fragment.ecommerceAmount, fragment.contactlessAmount);
                    fragment.totalLimitText.setText(String.valueOf(total));
                } else if (inputView == fragment.contactlessEditText) {
                    fragment.contactlessAmount = Integer.parseInt(amount);
                    final int total = fragment.sumEnabledLimits(fragment.atmAmount, fragment.posAmount, fragment.ecommerceAmount, fragment.contactlessAmount);
                    fragment.totalLimitText.setText(String.valueOf(total));
                }
            }
        } else {
            // An empty field moves the seek bar and the amount to the minimum but leaves the text
            // empty.
            seekBar.setProgress(minimumAmount);
            if (inputView == fragment.atmEditText) {
                fragment.atmAmount = minimumAmount;
                final int total = fragment.sumEnabledLimits(fragment.atmAmount, fragment.posAmount, fragment.ecommerceAmount, fragment.contactlessAmount);
                fragment.totalLimitText.setText(String.valueOf(total));
            } else if (inputView == fragment.posEditText) {
                fragment.posAmount = minimumAmount;
                fragment.posRemaining = Integer.parseInt(fragment.limitModel.getPosLimit()) - fragment.posAmount;
                fragment.ecommerceMaxText.setText(String.valueOf(fragment.posRemaining));
                fragment.ecommerceSeekBar.setMax(fragment.posRemaining);
                final int total = fragment.sumEnabledLimits(fragment.atmAmount, fragment.posAmount, fragment.ecommerceAmount, fragment.contactlessAmount);
                fragment.totalLimitText.setText(String.valueOf(total));
            } else if (inputView == fragment.ecommerceEditText) {
                fragment.ecommerceAmount = minimumAmount;
                fragment.ecommerceRemaining = Integer.parseInt(fragment.limitModel.getPosLimit()) - fragment.ecommerceAmount;
                fragment.posMaxText.setText(String.valueOf(fragment.ecommerceRemaining));
                fragment.posSeekBar.setMax(fragment.ecommerceRemaining);
                final int total = fragment.sumEnabledLimits(fragment.atmAmount, fragment.posAmount, fragment.ecommerceAmount, fragment.contactlessAmount);
                fragment.totalLimitText.setText(String.valueOf(total));
            } else if (inputView == fragment.contactlessEditText) {
                fragment.contactlessAmount = minimumAmount;
                final int total = fragment.sumEnabledLimits(fragment.atmAmount, fragment.posAmount, fragment.ecommerceAmount, fragment.contactlessAmount);
                fragment.totalLimitText.setText(String.valueOf(total));
            }
        }
    }

    @Override
    public final void onResponse(Object response) {
        // The cast expects the listener to receive a JSONObject; any other type throws
        // ClassCastException, which the catch below turns into the generic error snackbar.
        JSONObject jSONObject = (JSONObject) response;
        this.progressDialog.dismiss();
        try {
            // The request manager's singleton holds the name of the last request; replies for
            // other names are ignored here after the dialog is dismissed.
            if (RequestManager.instance.serviceName.toString().equalsIgnoreCase("CardLimitUpdateService")) {
                // "00" is the only success status. A missing status, or a missing "msg", throws a
                // JSONException, which the catch below tells as a failed request.
                if (!jSONObject.has("status") || !jSONObject.getString("status").equals("00")) {
                    String msg = jSONObject.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                    return;
                }
                jSONObject.getString("msg");
                JSONObject payload = jSONObject.getJSONObject("responseParameter");
                // The reference number is optional and is passed on as an empty string when the
                // payload has none.
                String rrn = "";
                if(payload.has("rrn")) {
                     rrn = payload.getString("rrn");
                }
                // transactionTime is required; if it is missing, getString throws and the catch
                // shows the generic error instead of navigating.
                String time = payload.getString("transactionTime");
                Intent intent = new Intent(getActivity(), DebitCardControlActivity.class);
                intent.putExtra("flowIdentifier", "Set Limit");
                // The limits are read from the top level of the reply, not from responseParameter;
                // if any is missing the method throws before startActivity.
                intent.putExtra("atmLocalLimit", jSONObject.getString("atmLocalLimit"));
                intent.putExtra("atmIntlLimit", jSONObject.getString("atmIntlLimit"));
                intent.putExtra("posLocalLimit", jSONObject.getString("posLocalLimit"));
                intent.putExtra("posIntlLimit", jSONObject.getString("posIntlLimit"));
                intent.putExtra("ecomLocalLimit", jSONObject.getString("ecomLocalLimit"));
                intent.putExtra("ecomIntlLimit", jSONObject.getString("ecomIntlLimit"));
                intent.putExtra("contactlessLocalLimit", jSONObject.getString("contactlessLocalLimit"));
                intent.putExtra("RRN", rrn);
                intent.putExtra("TRANSACTION_DATE", time);
                startActivity(intent);
                // Finishes the host after starting the next screen, so back does not return to the
                // limit form.
                getActivity().finish();
            }
        } catch (Exception unused) {
            // Every exception, parsing or casting, ends here with the same message.
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.unable_to_process));
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // No message is shown; the user is left on the form with the values as they were.
        this.progressDialog.dismiss();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btnFundsProceed) {
            if (id == R.id.tv_limit_status) {
                // The mode is taken from the label itself: "Modify Limits" enters edit mode and
                // any other text returns to read-only.
                if (TextUtils2.textEquals(this.limitStatusText, "Modify Limits")) {
                    this.limitStatusText.setText("Cancel");
                    this.limitStatusText.setPaintFlags(this.limitStatusText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    this.setLimitLayout.setVisibility(View.GONE);
                    this.modifyLimitsLayout.setVisibility(View.VISIBLE);
                    this.buttonLayout.setVisibility(View.VISIBLE);
                    // Built from the values loaded at creation, so entering edit mode shows the
                    // original total and not any earlier unsaved edits.
                    double total = sumEnabledAmounts(atmLimit, posLimit, ecomLimit, contactlessLimit);
                    String formattedTotal = String.format("%.2f", total);
                    totalLimitText.setText(formattedTotal);
                    return;
                }
                // Leaving edit mode puts every seek bar and edit text back to the model's values;
                // each setText now fires its watcher, which updates the amounts and the shared
                // maxima in turn.
                this.limitStatusText.setText("Modify Limits");
                this.limitStatusText.setPaintFlags(this.limitStatusText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                this.setLimitLayout.setVisibility(View.VISIBLE);
                this.modifyLimitsLayout.setVisibility(View.GONE);
                this.buttonLayout.setVisibility(View.GONE);
                int atmMax = Integer.parseInt(limitModel.getCardLimit());
                atmMaxText.setText(String.valueOf(atmMax));
                atmSeekBar.setMax(atmMax);
                atmSeekBar.setProgress((int) Double.parseDouble(limitModel.getAtmLocalLimit()));
                atmEditText.setText(String.valueOf(atmSeekBar.getProgress()));

                // Subtracts the original e-commerce limit, not the working amount, so the POS
                // range is rebuilt from the loaded values.
                int posMax = Integer.parseInt(limitModel.getPosLimit()) - ecomLimit.intValue();
                posMaxText.setText(String.valueOf(posMax));
                posSeekBar.setMax(posMax);
                posSeekBar.setProgress((int) Double.parseDouble(limitModel.getPosLocalLimit()));
                posEditText.setText(String.valueOf(posSeekBar.getProgress()));

                // posAmount was just reset by the POS watcher when the POS text was set, so this
                // maximum also comes from the loaded POS limit when that limit fits its range.
                int ecommerceMax = Integer.parseInt(limitModel.getPosLimit()) - posAmount;
                ecommerceMaxText.setText(String.valueOf(ecommerceMax));
                ecommerceSeekBar.setMax(ecommerceMax);
                ecommerceSeekBar.setProgress((int) Double.parseDouble(limitModel.getEcomLocalLimit()));
                ecommerceEditText.setText(String.valueOf(ecommerceSeekBar.getProgress()));

                int maxContactlessLimit = Integer.parseInt(limitModel.getcontactlessMaxLimit());
                contactlessMaxText.setText(String.valueOf(maxContactlessLimit));
                contactlessSeekBar.setMax(maxContactlessLimit);
                contactlessSeekBar.setProgress((int) Double.parseDouble(limitModel.getcontactlessLocalLimit()));
                contactlessEditText.setText(String.valueOf(contactlessSeekBar.getProgress()));

                // Overwrites the whole-number total the watchers wrote with the two-decimal total
                // of the loaded limits.
                double total = sumEnabledAmounts(atmLimit, posLimit, ecomLimit, contactlessLimit);
                String formattedTotal = String.format("%.2f", total);
                totalLimitText.setText(formattedTotal);
            }
        } else {
            // Reuses the payee confirmation layout; its rows are relabelled: payee type for ATM,
            // account number for POS, MMID for e-commerce and payee name for contactless.
            View inflate = getLayoutInflater().inflate(R.layout.bottom_fragment_confirm_payee, null);
            final BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
            Button confirmButton = (Button) inflate.findViewById(R.id.btnConfirmPayee);
            this.payeeTypeLabel = (TextView) inflate.findViewById(R.id.lblPayeeType);
            payeeTypeValue = (TextView) inflate.findViewById(R.id.tvPayeeTypeVal);
            accountNumberLabel = (TextView) inflate.findViewById(R.id.lblAccountNumber);
            accountNumberValue = (TextView) inflate.findViewById(R.id.tvAccountNumberVal);
            // A row appears only for an enabled channel and shows the trimmed text of its edit
            // box.
            if ((limitModel.getAtmLocal()).equalsIgnoreCase("ON")) {
                this.payeeTypeLabel.setVisibility(View.VISIBLE);
                payeeTypeValue.setVisibility(View.VISIBLE);
                this.payeeTypeLabel.setText("ATM Withdrawals Limit");
                payeeTypeValue.setText("₹ " + atmEditText.getText().toString().trim());
            } else {
                this.payeeTypeLabel.setVisibility(View.GONE);
                payeeTypeValue.setVisibility(View.GONE);
            }
            if ((limitModel.getPosLocal()).equalsIgnoreCase("ON")) {
                accountNumberLabel.setVisibility(View.VISIBLE);
                accountNumberValue.setVisibility(View.VISIBLE);
                accountNumberLabel.setText("POS Limit");
                accountNumberValue.setText("₹ " + posEditText.getText().toString().trim());
            } else {
                accountNumberLabel.setVisibility(View.GONE);
                accountNumberValue.setVisibility(View.GONE);
            }
            mmIdLabel = (TextView) inflate.findViewById(R.id.lblMmId);
            mmIdValue = (TextView) inflate.findViewById(R.id.tvMmIdVal);
            payeeNameLabel = (TextView) inflate.findViewById(R.id.lblPayeeName);
            payeeNameValue = (TextView) inflate.findViewById(R.id.tvPayeeNameVal);
            if ((limitModel.getEcomLocal()).equalsIgnoreCase("ON")) {
                mmIdLabel.setVisibility(View.VISIBLE);
                mmIdValue.setVisibility(View.VISIBLE);
                mmIdLabel.setText("E-Commerce Limit");
                mmIdValue.setText("₹ " + ecommerceEditText.getText().toString().trim());
            } else {
                mmIdLabel.setVisibility(View.GONE);
                mmIdValue.setVisibility(View.GONE);
            }
            if ((limitModel.getcontactless()).equalsIgnoreCase("ON")) {
                payeeNameLabel.setVisibility(View.VISIBLE);
                payeeNameValue.setVisibility(View.VISIBLE);
                payeeNameLabel.setText("Contactless Card Limit");
                payeeNameValue.setText("₹ " + contactlessEditText.getText().toString().trim());
            } else {
                payeeNameLabel.setVisibility(View.GONE);
                payeeNameValue.setVisibility(View.GONE);
            }
            payeeNickNameLabel = (TextView) inflate.findViewById(R.id.lblPayeeNickName);
            payeeNickNameValue = (TextView) inflate.findViewById(R.id.tvPayeeNickNameVal);
            ifscCodeLabel = (TextView) inflate.findViewById(R.id.lblIFSCCode);
            ifscCodeValue = (TextView) inflate.findViewById(R.id.tvIfscCodeVal);

            // These rows do not apply to limits and stay hidden.
            payeeNickNameLabel.setVisibility(View.GONE);
            payeeNickNameValue.setVisibility(View.GONE);
            ifscCodeLabel.setVisibility(View.GONE);
            ifscCodeValue.setVisibility(View.GONE);

            accountTypeLabel = (TextView) inflate.findViewById(R.id.lblAccountType);
            accountTypeValue = (TextView) inflate.findViewById(R.id.tvAccountTypeVal);

            mobileNumberLabel = (TextView) inflate.findViewById(R.id.lblMobileNumber);
            mobileNumberValue = (TextView) inflate.findViewById(R.id.tvMobileNumberVal);

            accountTypeLabel.setVisibility(View.GONE);
            accountTypeValue.setVisibility(View.GONE);

            mobileNumberLabel.setVisibility(View.GONE);
            mobileNumberValue.setVisibility(View.GONE);

            // The confirm listener gets the fragment and the dialog; the close button dismisses
            // the dialog through DismissDialogListener.
            confirmButton.setOnClickListener(new ConfirmLimitClickListener(this, dialog));
            ((ImageButton) inflate.findViewById(R.id.btnClose)).setOnClickListener(new DismissDialogListener(dialog));
            dialog.setContentView(inflate);
            // Not cancelable, so back and taps outside do not close it; only its two buttons do.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Adds each amount whose flag is "ON"; ATM 10000 ON, POS 5000 ON, e-commerce 3000 OFF and
     * contactless 2000 ON give 17000.
     */
    public final int sumEnabledLimits(int atm, int pos, int ecommerce, int contactless) {
        int sum = 0;
        sum += limitModel.getAtmLocal().equalsIgnoreCase("ON") ? atm : 0;
        sum += limitModel.getPosLocal().equalsIgnoreCase("ON") ? pos : 0;
        sum += limitModel.getEcomLocal().equalsIgnoreCase("ON") ? ecommerce : 0;
        sum += limitModel.getcontactless().equalsIgnoreCase("ON") ? contactless : 0;
        return sum;
    }

    /**
     * Same rule as sumEnabledLimits but in doubles, for the two-decimal totals built from the
     * loaded limits.
     */
    public final double sumEnabledAmounts(double atmlimit, double poslimit, double ecomlimit, double contactlimit) {
        double sum = 0;
        sum += limitModel.getAtmLocal().equalsIgnoreCase("ON") ? atmlimit : 0.00;
        sum += limitModel.getPosLocal().equalsIgnoreCase("ON") ? poslimit : 0.00;
        sum += limitModel.getEcomLocal().equalsIgnoreCase("ON") ? ecomlimit : 0.00;
        sum += limitModel.getcontactless().equalsIgnoreCase("ON") ? contactlimit : 0.00;
        return sum;
    }

    @Override
    public final void onErrorDialogConfirmed(Constants.ErroDialogTag errodialogtag) {
        // Dismisses whatever dialog the bottomSheetDialog field holds when the user confirms an
        // error dialog.
        this.bottomSheetDialog.dismiss();
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag errodialogtag) {
    }

    /**
     * Checks the network first; offline, no request is made and a no-network snackbar appears
     * instead.
     */
    public final void sendRequest(Context context, JSONObject request, String message, String serviceName) {
        if (AppUtils.isNetworkAvailable(context)) {
            // A progress dialog cannot be shown for a finishing activity or a non-activity
            // context, so in those cases none is created.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                this.progressDialog = ProgressDialog.show(context, "", message, true);
                this.progressDialog.setCancelable(false);
            }

            this.requestManager = RequestManager.getInstance(context);
            // Posts under the fixed name "CardLimitUpdateService", the same name onResponse
            // matches, with this fragment as both the success and the error listener.
            this.requestManager.postRequest("CardLimitUpdateService", request, this, this, this.getActivity(), this.rootView);
        } else {
            // Closes any progress dialog left from an earlier request before the offline message
            // appears.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    /**
     * Only reacts to drags by the user; progress set from code reports fromUser as false and
     * passes through unchanged.
     */
    public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        // User changes snap the progress down to a multiple of limitStep.
        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                switch (seekBar.getId()) {
                    case R.id.seekbar_atm:
                        // Integer division truncates before Math.round, so the value always snaps
                        // down to a multiple of limitStep. For example, progress = 1299 with limitStep
                        // 100 gives 12, which becomes 1200.
                        atmAmount = Math.round(progress / limitStep) * limitStep;
                        // This setProgress fires onProgressChanged again with fromUser false, so
                        // the snapped value does not loop back here.
                        seekBar.setProgress(atmAmount);
                        // The setText fires the edit text's watcher, so applyLimitInput updates
                        // the total and, for POS and e-commerce, the other's maximum.
                        atmEditText.setText(String.valueOf(atmAmount));
                        SetLimitFragment setLimitFragment = SetLimitFragment.this;
                        // A zero amount gets the plain underline drawable and any other amount the
                        // blue one.
                        atmEditText.setBackground(
                                ((atmAmount) == 0 ?
                                        setLimitFragment.resources.getDrawable(R.drawable.spinner_line) :
                                        setLimitFragment.resources.getDrawable(R.drawable.spinner_line_blue))
                        );
                        return;
                    case R.id.seekbar_pos:
                        // Snaps the same way as ATM; 4799 with a step of 100 gives 4700, which
                        // then narrows the e-commerce range through the watcher.
                        posAmount = Math.round(progress / limitStep) * limitStep;
                        seekBar.setProgress(posAmount);
                        posEditText.setText(String.valueOf(posAmount));
                        SetLimitFragment setLimitFragment3 = SetLimitFragment.this;
                        posEditText.setBackground(
                                ((posAmount) == 0 ?
                                        setLimitFragment3.resources.getDrawable(R.drawable.spinner_line) :
                                        setLimitFragment3.resources.getDrawable(R.drawable.spinner_line_blue))
                        );
                        return;
                    case R.id.seekbar_ecommerce:
                        // Snapping the e-commerce amount narrows the POS range in the same way,
                        // through the watcher.
                        ecommerceAmount = Math.round(progress / limitStep) * limitStep;
                        seekBar.setProgress(ecommerceAmount);
                        ecommerceEditText.setText(String.valueOf(ecommerceAmount));
                        SetLimitFragment setLimitFragment4 = SetLimitFragment.this;
                        ecommerceEditText.setBackground(
                                ((ecommerceAmount) == 0 ?
                                        setLimitFragment4.resources.getDrawable(R.drawable.spinner_line) :
                                        setLimitFragment4.resources.getDrawable(R.drawable.spinner_line_blue))
                        );
                        return;
                    case R.id.seekbar_contactless:
                        // Contactless snaps the same way but affects only the total.
                        contactlessAmount = Math.round(progress / limitStep) * limitStep;
                        seekBar.setProgress(contactlessAmount);
                        contactlessEditText.setText(String.valueOf(contactlessAmount));
                        SetLimitFragment setLimitFragment5 = SetLimitFragment.this;
                        contactlessEditText.setBackground(
                                ((contactlessAmount) == 0 ?
                                        setLimitFragment5.resources.getDrawable(R.drawable.spinner_line) :
                                        setLimitFragment5.resources.getDrawable(R.drawable.spinner_line_blue))
                        );
                        return;
                    default:
                        return;
                }
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
        }
    }



}
