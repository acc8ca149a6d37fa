/*
 * Lets a user view and edit a debit card's daily ATM, POS and E-commerce limits and submit them to
 * the server. onCreateView fills three seek bars and three number boxes from the card details. The
 * ATM cap is its own default, while POS and E-commerce share the posDefault amount, so raising one
 * lowers the other's maximum. SeekBarListener snaps drags to steps and writes the box, and each
 * box's ValueTextWatcher then runs applyLimitInput, which moves the bar, stores the selected
 * value, re-caps the partner channel and refreshes the total. The proceed button checks the boxes
 * and shows a confirmation sheet; submitLimitUpdate sends the request, and onResponse opens the
 * card control activity on success or shows the server message.
 */
package app.debitcard.limits;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.sarvathraDebitcard.SarvathraDebitCardControlActivity;
import com.misanor.kdcc.sarvathraDebitcard.SarvathraDebitCardControlDetailsActivity;
import com.misanor.kdcc.sarvathraDebitcard.SarvathraDebitCardDetailsInfoModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.DialogActionListener;
import com.infrasofttech.rajguru.R;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import network.RequestManager;
import requests.ServiceRequestBuilder;
import security.CredentialEncoder;
import session.SessionManager;
import app.accountdetails.TextUtils2;

/**
 * The fragment acts as its own click listener, Volley success and error listener and error-dialog
 * listener, so submitLimitUpdate can pass the fragment itself for both Volley callbacks.
 */
@SuppressLint("ValidFragment")
public final class SetLimitFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener, DialogActionListener {
    /**
     * Cast from the host in onCreate, so attaching this fragment to any other activity fails there
     * with ClassCastException.
     */
    public SarvathraDebitCardControlDetailsActivity activity;
    /**
     * Source of the stored limits, per-channel defaults and active flags, each read as strings;
     * onCreate restores it from saved state after the fragment is recreated.
     */
    public SarvathraDebitCardDetailsInfoModel cardDetails;
    public View rootView;
    public ProgressDialog progressDialog;
    /**
     * setLimitLayout shows the stored limits, while modifyLimitsLayout and buttonLayout hold the
     * editors; onClick swaps between them.
     */
    public LinearLayout setLimitLayout, modifyLimitsLayout, buttonLayout;
    public TextView limitStatusText;
    /**
     * Compared with "false", ignoring case, in onCreateView; only that value hides the Modify
     * Limits toggle.
     */
    public String showLimitStatus;
    public EditText atmValueInput, posValueInput, ecomValueInput;
    public LinearLayout atmWithdrawalsLayout, ecomLayout, posLayout;
    public LinearLayout posContainer, ecomContainer, atmContainer;
    public SeekBar atmSeekBar, posSeekBar, ecomSeekBar;
    public TextView atmMinText, atmMaxText, posMinText, posMaxText, ecomMinText, ecomMaxText;
    public TextView atmSetText, posSetText, ecomSetText, totalLimitText;
    /**
     * Seek bar drags snap to multiples of this; typed values are never rounded, since
     * applyLimitInput sets the bar directly.
     */
    public int stepSize = 100;
    public Button proceedButton;

    public String pinText;

    public BottomSheetDialog bottomSheetDialog;
    public PinEntryEditText pinEntry;

    /**
     * Assigned in submitLimitUpdate from RequestManager.getInstance.
     */
    public RequestManager volleyService;
    public Resources resources;
    public String sessionIdText = SessionManager.getInstance().getSessionId();
    public int sessionId = Integer.parseInt(sessionIdText);
    /**
     * Stored limits parsed from the card details, 0.0 when absent; they feed the two-decimal total
     * and are not changed by editing.
     */
    public Double atmLimitValue;
    public Double posLimitValue;
    public Double ecomLimitValue;
    /**
     * atmSelected, posSelected and ecomSelected hold the values being edited, in whole units;
     * ecomMax and posMax hold the latest caps that applyLimitInput derives from posDefault minus
     * the partner value.
     */
    public int atmSelected = 0, posSelected = 0, ecomMax, ecomSelected = 0, posMax;

    /**
     * Rows of the reused confirmation sheet, bound again each time the proceed button builds it;
     * only the first three label and value pairs can be shown, relabelled for the three limits.
     */
    public TextView payeeTypeLabel, payeeTypeValue, accountNumberLabel,
            accountNumberValue, mmIdLabel, mmIdValue, payeeNameLabel, payeeNameValue, nickNameLabel,
            nickNameValue, ifscLabel, ifscValue, accountTypeLabel, accountTypeValue,
            mobileNumberLabel, mobileNumberValue;

    /**
     * Used when the system recreates the fragment; the fields it leaves null are filled from the
     * saved state in onCreate.
     */
    public SetLimitFragment() {
    }

    /**
     * Card details and the status flag come in through this constructor rather than through
     * arguments, which is what the ValidFragment suppression covers. The saved state keeps them
     * for a fragment the system recreates.
     */
    public SetLimitFragment(SarvathraDebitCardDetailsInfoModel cardDetails, String showLimitStatus) {
        this.cardDetails = cardDetails;
        this.showLimitStatus = showLimitStatus;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing host passes the cast as null and then fails in requireNonNull.
        this.activity = (SarvathraDebitCardControlDetailsActivity) getActivity();
        Objects.requireNonNull(this.activity);
        // Saved values replace the constructor values only after recreation, when there is saved
        // state.
        if (savedInstanceState != null) {
            cardDetails = (SarvathraDebitCardDetailsInfoModel) savedInstanceState.getSerializable("cardDetails");
            showLimitStatus = savedInstanceState.getString("showLimitStatus");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putSerializable("cardDetails", cardDetails);
        outState.putString("showLimitStatus", showLimitStatus);
    }

    /**
     * One instance serves each bar, told apart by the bar id; each case snaps the progress,
     * records it as the selected value, mirrors it into the box and picks the underline drawable.
     */
    public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic setProgress calls, including the snap below and those made by
            // applyLimitInput, report fromUser false and are ignored, which keeps the listener
            // from re-entering itself.
            if (fromUser) {
                int roundedProgress;

                switch (seekBar.getId()) {
                    case R.id.seekbar_atm:
                        // Rounds to the nearest step: with stepSize 100, progress 1249 gives
                        // 12.49, rounds to 12 and becomes 1200; 1250 gives 12.5, rounds to 13 and
                        // becomes 1300.
                        roundedProgress = (Math.round((float) progress / stepSize)) * stepSize;
                        seekBar.setProgress(roundedProgress);
                        atmSelected = roundedProgress;
                        // Setting the text runs this box's ValueTextWatcher, which calls
                        // applyLimitInput to refresh the total and, for POS or E-commerce, the
                        // partner cap.
                        atmValueInput.setText(String.valueOf(roundedProgress));
                        // A plain underline at zero and a blue underline for any other value.
                        atmValueInput.setBackground(roundedProgress == 0 ? resources.getDrawable(R.drawable.spinner_line) : resources.getDrawable(R.drawable.spinner_line_blue));
                        break;
                    case R.id.seekbar_pos:
                        roundedProgress = ((Math.round((float) progress / stepSize)) * stepSize);
                        seekBar.setProgress(roundedProgress);
                        posSelected = roundedProgress;
                        posValueInput.setText(String.valueOf(roundedProgress));
                        posValueInput.setBackground(roundedProgress == 0 ? resources.getDrawable(R.drawable.spinner_line) : resources.getDrawable(R.drawable.spinner_line_blue));
                        break;
                    case R.id.seekbar_ecommerce:
                        roundedProgress = ((Math.round((float) progress / stepSize)) * stepSize);
                        seekBar.setProgress(roundedProgress);
                        // applyLimitInput, triggered by the text change below, writes the same
                        // rounded value here again.
                        ecomSelected = roundedProgress;
                        ecomValueInput.setText(String.valueOf(roundedProgress));
                        ecomValueInput.setBackground(roundedProgress == 0 ? resources.getDrawable(R.drawable.spinner_line) : resources.getDrawable(R.drawable.spinner_line_blue));
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
            // Not used
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            // Not used
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because applyLimitInput, onResponse and submitLimitUpdate use it as the
        // anchor for messages.
        rootView = inflater.inflate(R.layout.fragment_set_limit_sarvathra, container, false);

        // Cached for the drawable lookups in SeekBarListener, which can only fire after this view
        // exists.
        resources = getResources();
        RecyclerView rvTransactions = rootView.findViewById(R.id.rvDebitCardDetails);
        TextView txtErrorNoTransaction = rootView.findViewById(R.id.txtErrorNoTransaction);

        limitStatusText = rootView.findViewById(R.id.tv_limit_status);
        // Only the text "false", in any case, hides the toggle; any other value keeps it visible.
        if (showLimitStatus.equalsIgnoreCase("false")) {
            limitStatusText.setVisibility(View.GONE);
        }
        // OR-ing the flag keeps the existing paint flags and adds the underline.
        limitStatusText.setPaintFlags(limitStatusText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        totalLimitText = rootView.findViewById(R.id.tv_total_limit_val);

        atmMinText = rootView.findViewById(R.id.tv_atm_min_val);
        atmMaxText = rootView.findViewById(R.id.tv_atm_max_val);
        atmSeekBar = rootView.findViewById(R.id.seekbar_atm);
        atmValueInput = rootView.findViewById(R.id.et_atm_seekbar_val);

        posMinText = rootView.findViewById(R.id.tv_pos_min_val);
        posMaxText = rootView.findViewById(R.id.tv_pos_max_val);
        posSeekBar = rootView.findViewById(R.id.seekbar_pos);
        posValueInput = rootView.findViewById(R.id.et_pos_seekbar_val);

        ecomMinText = rootView.findViewById(R.id.tv_ecommerce_min_val);
        ecomMaxText = rootView.findViewById(R.id.tv_ecommerce_max_val);
        ecomSeekBar = rootView.findViewById(R.id.seekbar_ecommerce);
        ecomValueInput = rootView.findViewById(R.id.et_ecommerce_seekbar_val);

        TextView tvNote = rootView.findViewById(R.id.tv_note);
        // The note names posDefault as the combined POS plus E-commerce cap, the same figure the
        // POS and E-commerce caps below subtract from.
        StringBuilder noteBuilder = new StringBuilder();
        noteBuilder.append("Note:\n");
        noteBuilder.append("1.Maximum combined limit of POS and Ecommerce(Online) limit will be ");
        noteBuilder.append(cardDetails.getposDefault());
        noteBuilder.append(" \n");
        noteBuilder.append("2.The total per day limit is the summation of ATM, POS & E-commerce limits");

        String text1 = noteBuilder.toString();

        tvNote.setText(text1);

        LinearLayout locLay = rootView.findViewById(R.id.locLay);
        locLay.setVisibility(View.VISIBLE);

        atmSetText = rootView.findViewById(R.id.tvSetATMval);
        posSetText = rootView.findViewById(R.id.tvPosVal);
        ecomSetText = rootView.findViewById(R.id.tvEcommerceVal);

        setLimitLayout = rootView.findViewById(R.id.llSetLimt);
        modifyLimitsLayout = rootView.findViewById(R.id.llModifyLimits);
        buttonLayout = rootView.findViewById(R.id.llbtn);
        atmWithdrawalsLayout = rootView.findViewById(R.id.llAtmWithdrawals);
        posLayout = rootView.findViewById(R.id.llPOS);
        ecomLayout = rootView.findViewById(R.id.llecommerece);

        posContainer = rootView.findViewById(R.id.vw_pos_lay);
        ecomContainer = rootView.findViewById(R.id.vw_ecom_lay);
        atmContainer = rootView.findViewById(R.id.vw_atm_lay);

        // Container visibility follows each channel's active flag; the inner layouts are set again
        // below from the same flags.
        if (cardDetails.getatmActive().equalsIgnoreCase("true")) {
            atmContainer.setVisibility(View.VISIBLE);
        } else {
            atmContainer.setVisibility(View.GONE);
        }

        if (cardDetails.getposActive().equalsIgnoreCase("true")) {
            posContainer.setVisibility(View.VISIBLE);
        } else {
            posContainer.setVisibility(View.GONE);
        }

        if (cardDetails.getecomActive().equalsIgnoreCase("true")) {
            ecomContainer.setVisibility(View.VISIBLE);
        } else {
            ecomContainer.setVisibility(View.GONE);
        }

        //local limit setting
        if (!(Objects.equals(cardDetails.getatmLimit(), null))) {
            // The stored string is shown as it is, so a value such as 1500.00 keeps its decimals;
            // a null limit shows 0.
            atmSetText.setText("₹ " + cardDetails.getatmLimit());
        } else {
            atmSetText.setText("₹ 0");
        }
        if (!(Objects.equals(cardDetails.getposLimit(), null))) {
            posSetText.setText("₹ " + cardDetails.getposLimit());
        } else {
            posSetText.setText("₹ 0");
        }
        if (!(Objects.equals(cardDetails.getecomLimit(), null))) {
            ecomSetText.setText("₹ " + cardDetails.getecomLimit());
        } else {
            ecomSetText.setText("₹ 0");
        }

       /* set hin na atm , pos ane ecom limit */

        if (!(Objects.equals(cardDetails.getatmLimit(), null))) {
            // Parsed with Double.valueOf; these stored values feed the two-decimal total shown
            // here and each time the editor is toggled.
            atmLimitValue = Double.valueOf(cardDetails.getatmLimit());
        } else {
            atmLimitValue = 0.0;
        }

        if (!(Objects.equals(cardDetails.getposLimit(), null))) {
            posLimitValue = Double.valueOf(cardDetails.getposLimit());
        } else {
            posLimitValue = 0.0;
        }

        if (!(Objects.equals(cardDetails.getecomLimit(), null))) {
            ecomLimitValue = Double.valueOf(cardDetails.getecomLimit());
        } else {
            ecomLimitValue = 0.0;
        }

        // Only channels whose flag is "true" are added: ATM 10000, an inactive POS of 5000 and
        // E-commerce 2000 give 12000.0, shown as 12000.00. String.format uses the default locale,
        // so the decimal separator follows it.
        double totalValue = sumSelectedAmounts(atmLimitValue, posLimitValue, ecomLimitValue);

        String formattedValue = String.format("%.2f", totalValue);
        totalLimitText.setText(formattedValue);


        proceedButton = rootView.findViewById(R.id.btnFundsProceed);
        if (!(Objects.equals(cardDetails.getatmLimit(), null))) {
            // The cast truncates toward zero, so a stored 1500.75 becomes 1500; these seed the
            // edited values before any watcher is attached.
            atmSelected = (int) Double.parseDouble(cardDetails.getatmLimit());
        } else {
            atmSelected = 0;
        }
        if (!(Objects.equals(cardDetails.getposLimit(), null))) {
            posSelected = (int) Double.parseDouble(cardDetails.getposLimit());
        } else {
            posSelected = 0;
        }
        if (!(Objects.equals(cardDetails.getecomLimit(), null))) {
            ecomSelected = (int) Double.parseDouble(cardDetails.getecomLimit());
        } else {
            ecomSelected = 0;
        }


        // Both branches set up the bar and box the same way and differ only in visibility, so an
        // inactive channel still carries its stored value into the box that submitLimitUpdate
        // sends.
        if (cardDetails.getatmActive().equalsIgnoreCase("true")) {
            atmWithdrawalsLayout.setVisibility(View.VISIBLE);
            // The ATM cap is its own default and does not depend on the other channels.
            int txnCntLmtAtm = Integer.parseInt(cardDetails.getatmDefault());
            atmMaxText.setText(String.valueOf(txnCntLmtAtm));
            atmSeekBar.setMax(txnCntLmtAtm);
            if (!(Objects.equals(cardDetails.getatmLimit(), null))) {
                // ProgressBar clamps progress to its max, so a stored limit above the cap shows as
                // the cap, and the box below takes the clamped value.
                atmSeekBar.setProgress((int) Double.parseDouble(cardDetails.getatmLimit()));
            } else {
                atmSeekBar.setProgress(0);
            }

            // Text set here does not run applyLimitInput, because the watchers are added only at
            // the end of this method.
            atmValueInput.setText(String.valueOf(atmSeekBar.getProgress()));

        } else {

            atmWithdrawalsLayout.setVisibility(View.GONE);

            int txnCntLmtAtm = Integer.parseInt(cardDetails.getatmDefault());
            atmMaxText.setText(String.valueOf(txnCntLmtAtm));
            atmSeekBar.setMax(txnCntLmtAtm);
            if (!(Objects.equals(cardDetails.getatmLimit(), null))) {
                atmSeekBar.setProgress((int) Double.parseDouble(cardDetails.getatmLimit()));
            } else {
                atmSeekBar.setProgress(0);
            }

            atmValueInput.setText(String.valueOf(atmSeekBar.getProgress()));

        }

        if (cardDetails.getposActive().equalsIgnoreCase("true")) {
            posLayout.setVisibility(View.VISIBLE);

            // The POS cap is the shared posDefault minus the E-commerce value, which is set
            // earlier in this method; posDefault 50000 with E-commerce 20000 gives a POS max of
            // 30000.
            int txnCntLmtPos = (Integer.parseInt(cardDetails.getposDefault())) - ecomSelected;
            posMaxText.setText(String.valueOf(txnCntLmtPos));
            posSeekBar.setMax(txnCntLmtPos);
            if (!(Objects.equals(cardDetails.getposLimit(), null))) {
                posSeekBar.setProgress((int) Double.parseDouble(cardDetails.getposLimit()));
            } else {
                posSeekBar.setProgress(0);
            }

            posValueInput.setText(String.valueOf(posSeekBar.getProgress()));

        } else {

            posLayout.setVisibility(View.GONE);

            int txnCntLmtPos = (Integer.parseInt(cardDetails.getposDefault())) - ecomSelected;
            posMaxText.setText(String.valueOf(txnCntLmtPos));
            posSeekBar.setMax(txnCntLmtPos);
            if (!(Objects.equals(cardDetails.getposLimit(), null))) {
                posSeekBar.setProgress((int) Double.parseDouble(cardDetails.getposLimit()));
            } else {
                posSeekBar.setProgress(0);
            }

            posValueInput.setText(String.valueOf(posSeekBar.getProgress()));

        }

        if (cardDetails.getecomActive().equalsIgnoreCase("true")) {
            ecomLayout.setVisibility(View.VISIBLE);

            // Mirrors the POS case using posSelected, so POS at 30000 out of a 50000 default
            // leaves an E-commerce max of 20000.
            int txnCntLmtEcomm = (Integer.parseInt(cardDetails.getposDefault())) - posSelected;
            ecomMaxText.setText(String.valueOf(txnCntLmtEcomm));
            ecomSeekBar.setMax(txnCntLmtEcomm);
            if (!(Objects.equals(cardDetails.getecomLimit(), null))) {
                ecomSeekBar.setProgress((int) Double.parseDouble(cardDetails.getecomLimit()));
            } else {
                ecomSeekBar.setProgress(0);
            }

            ecomValueInput.setText(String.valueOf(ecomSeekBar.getProgress()));

        } else {

            ecomLayout.setVisibility(View.GONE);

            int txnCntLmtEcomm = (Integer.parseInt(cardDetails.getposDefault())) - posSelected;
            ecomMaxText.setText(String.valueOf(txnCntLmtEcomm));
            ecomSeekBar.setMax(txnCntLmtEcomm);
            if (!(Objects.equals(cardDetails.getecomLimit(), null))) {
                ecomSeekBar.setProgress((int) Double.parseDouble(cardDetails.getecomLimit()));
            } else {
                ecomSeekBar.setProgress(0);
            }

            ecomValueInput.setText(String.valueOf(ecomSeekBar.getProgress()));

        }

        // Proceed is hidden only when all three flags read "false"; any other flag text, not only
        // "true", keeps it visible.
        if (cardDetails.getatmActive().equalsIgnoreCase("false") && cardDetails.getposActive().equalsIgnoreCase("false") && cardDetails.getecomActive().equalsIgnoreCase("false")) {
            proceedButton.setVisibility(View.GONE);
        } else {
            proceedButton.setVisibility(View.VISIBLE);
        }

        // The fragment handles both the toggle and proceed clicks in onClick.
        limitStatusText.setOnClickListener(this);

        // Each bar gets its own listener instance, which switches on the bar id.
        atmSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        posSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        ecomSeekBar.setOnSeekBarChangeListener(new SeekBarListener());

        // Added after all the initial setText calls so that filling the boxes does not run
        // applyLimitInput; from here on every text change, typed or set in code, does.
        atmValueInput.addTextChangedListener(new ValueTextWatcher(atmValueInput));
        posValueInput.addTextChangedListener(new ValueTextWatcher(posValueInput));
        ecomValueInput.addTextChangedListener(new ValueTextWatcher(ecomValueInput));

        proceedButton.setOnClickListener(this);
        return rootView;

    }

    /**
     * Sends a box's text changes to applyLimitInput, passing the min and max parsed from that
     * channel's min and max labels, so those labels must hold whole numbers.
     */
    public final class ValueTextWatcher implements TextWatcher {

        public View view;

        public ValueTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

            String value = s.toString();
            EditText editText = (EditText) view;
            // Keeps the cursor at the end, which matters when applyLimitInput or a seek bar
            // rewrites the text.
            editText.setSelection(editText.length());
            switch (view.getId()) {
                case R.id.et_atm_seekbar_val:
                    // The POS and E-commerce max labels are kept current by applyLimitInput, so
                    // each check uses the cap left after the partner's latest change.
                    applyLimitInput(SetLimitFragment.this, value, view, Integer.parseInt(atmMinText.getText().toString()), Integer.parseInt(atmMaxText.getText().toString()), atmSeekBar);
                    break;

                case R.id.et_pos_seekbar_val:
                    applyLimitInput(SetLimitFragment.this, value, view, Integer.parseInt(posMinText.getText().toString()), Integer.parseInt(posMaxText.getText().toString()), posSeekBar);
                    break;

                case R.id.et_ecommerce_seekbar_val:
                    applyLimitInput(SetLimitFragment.this, value, view, Integer.parseInt(ecomMinText.getText().toString()), Integer.parseInt(ecomMaxText.getText().toString()), ecomSeekBar);
                    break;
            }

        }

        @Override
        public final void afterTextChanged(Editable s) {

        }
    }

    /**
     * A static helper that takes the fragment explicitly. It checks one box's value against its
     * cap, then syncs the bar, the selected value, the partner cap and the integer total. An empty
     * box counts as the minimum.
     */
    public static void applyLimitInput(SetLimitFragment fragment, String value, View view, int minValue, int maxValue, SeekBar seekBar) {

        if (!value.isEmpty()) {

            // Only the upper bound is checked: with a max of 30000, typing 35000 fails here and 0
            // through 30000 pass. Resetting the text re-enters the watcher with the minimum, which
            // runs the branches below before the str_invalid_tenure message appears.
            if (Integer.parseInt(value) > maxValue) {

                ((EditText) view).setText(String.valueOf(minValue));
                AppUtils.showMessage(fragment.rootView, fragment.getActivity(), fragment.getString(R.string.str_invalid_tenure));

            } else {

                //show the selected value
                seekBar.setProgress(Integer.parseInt(value));

                // The channel is picked by identity against the fragment's box fields, so a view
                // that is none of the three only moves the bar.
                if (view == fragment.atmValueInput) {

                    fragment.atmSelected = Integer.parseInt(value);
                    // This total is an integer without decimals, unlike the two-decimal total
                    // onCreateView writes; with all channels active, 10000, 20000 and 5000 show
                    // 35000.
                    int total = fragment.sumSelectedLimits(fragment.atmSelected, fragment.posSelected, fragment.ecomSelected);
                    fragment.totalLimitText.setText(String.valueOf(total));

                } else if (view == fragment.posValueInput) {

                    fragment.posSelected = Integer.parseInt(value);
                    // A POS change re-caps E-commerce: posDefault 50000 with POS 30000 sets the
                    // E-commerce max to 20000, and setMax pulls a higher E-commerce bar down to
                    // that cap.
                    fragment.ecomMax = (Integer.parseInt(fragment.cardDetails.getposDefault())) - fragment.posSelected;
                    fragment.ecomMaxText.setText(String.valueOf(fragment.ecomMax));
                    fragment.ecomSeekBar.setMax(fragment.ecomMax);

                    int total = fragment.sumSelectedLimits(fragment.atmSelected, fragment.posSelected, fragment.ecomSelected);
                    fragment.totalLimitText.setText(String.valueOf(total));

                } else if (view == fragment.ecomValueInput) {

                    fragment.ecomSelected = Integer.parseInt(value);
                    // An E-commerce change re-caps POS the same way, as posDefault minus
                    // ecomSelected.
                    fragment.posMax = (Integer.parseInt(fragment.cardDetails.getposDefault())) - fragment.ecomSelected;
                    fragment.posMaxText.setText(String.valueOf(fragment.posMax));
                    fragment.posSeekBar.setMax(fragment.posMax);

                    int total = fragment.sumSelectedLimits(fragment.atmSelected, fragment.posSelected, fragment.ecomSelected);
                    fragment.totalLimitText.setText(String.valueOf(total));

                }
            }
        } else {

            // An empty box counts as the minimum for the bar, the selected value and the total,
            // but its text stays empty, so the proceed check still stops on it.
            seekBar.setProgress(minValue);

            if (view == fragment.atmValueInput) {

                fragment.atmSelected = minValue;
                int total = fragment.sumSelectedLimits(fragment.atmSelected, fragment.posSelected, fragment.ecomSelected);
                fragment.totalLimitText.setText(String.valueOf(total));

            } else if (view == fragment.posValueInput) {

                fragment.posSelected = minValue;
                fragment.ecomMax = (Integer.parseInt(fragment.cardDetails.getposDefault())) - fragment.posSelected;
                fragment.ecomMaxText.setText(String.valueOf(fragment.ecomMax));
                fragment.ecomSeekBar.setMax(fragment.ecomMax);

                int total = fragment.sumSelectedLimits(fragment.atmSelected, fragment.posSelected, fragment.ecomSelected);
                fragment.totalLimitText.setText(String.valueOf(total));
            } else if (view == fragment.ecomValueInput) {

                fragment.ecomSelected = minValue;
                fragment.posMax = (Integer.parseInt(fragment.cardDetails.getposDefault())) - fragment.ecomSelected;
                fragment.posMaxText.setText(String.valueOf(fragment.posMax));
                fragment.posSeekBar.setMax(fragment.posMax);

                int total = fragment.sumSelectedLimits(fragment.atmSelected, fragment.posSelected, fragment.ecomSelected);
                fragment.totalLimitText.setText(String.valueOf(total));

            }
        }
    }

    @Override
    public final void onClick(View view) {

        // Handles two clicks: the status toggle switches between viewing and editing, and the
        // proceed button opens the confirmation sheet.
        switch (view.getId()) {

            //Set limit and modify limit
            case R.id.tv_limit_status:
                // TextUtils2.textEquals matches the label against "Modify Limits". Entering edit
                // mode swaps in the editors and sets the total from the stored limits with two
                // decimals.
                if (TextUtils2.textEquals(limitStatusText, "Modify Limits")) {
                    limitStatusText.setText("Cancel");
                    limitStatusText.setPaintFlags(limitStatusText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    setLimitLayout.setVisibility(View.GONE);
                    modifyLimitsLayout.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);

                    double totalValue = sumSelectedAmounts(atmLimitValue, posLimitValue, ecomLimitValue);

                    String formattedValue = String.format("%.2f", totalValue);
                    totalLimitText.setText(formattedValue);


                } else {
                    // Cancelling rebuilds every bar and box from the stored card values and drops
                    // the edits; these setText calls run the watchers, so the selected values and
                    // partner caps follow along.
                    limitStatusText.setText("Modify Limits");
                    limitStatusText.setPaintFlags(limitStatusText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    setLimitLayout.setVisibility(View.VISIBLE);
                    modifyLimitsLayout.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);

                    int txnCntLmtAtm = Integer.parseInt(cardDetails.getatmDefault());
                    atmMaxText.setText(String.valueOf(txnCntLmtAtm));
                    atmSeekBar.setMax(txnCntLmtAtm);
                    if (!(Objects.equals(cardDetails.getatmLimit(), null))) {
                        atmSeekBar.setProgress((int) Double.parseDouble(cardDetails.getatmLimit()));
                    } else {
                        atmSeekBar.setProgress(0);
                    }

                    atmValueInput.setText(String.valueOf(atmSeekBar.getProgress()));

                    // The POS cap leaves room for the stored E-commerce limit, not an edited one,
                    // so the stored POS limit fits under it.
                    int txnCntLmtPos = (Integer.parseInt(cardDetails.getposDefault())) - ecomLimitValue.intValue();
                    posMaxText.setText(String.valueOf(txnCntLmtPos));
                    posSeekBar.setMax(txnCntLmtPos);
                    if (!(Objects.equals(cardDetails.getposLimit(), null))) {
                        posSeekBar.setProgress((int) Double.parseDouble(cardDetails.getposLimit()));
                    } else {
                        posSeekBar.setProgress(0);
                    }

                    posValueInput.setText(String.valueOf(posSeekBar.getProgress()));

                    // posSelected was just reset by the POS box's watcher to the value written
                    // into that box, so this cap comes from the stored POS limit.
                    int txnCntLmtEcomm = (Integer.parseInt(cardDetails.getposDefault())) - posSelected;
                    ecomMaxText.setText(String.valueOf(txnCntLmtEcomm));
                    ecomSeekBar.setMax(txnCntLmtEcomm);
                    if (!(Objects.equals(cardDetails.getecomLimit(), null))) {
                        ecomSeekBar.setProgress((int) Double.parseDouble(cardDetails.getecomLimit()));
                    } else {
                        ecomSeekBar.setProgress(0);
                    }

                    ecomValueInput.setText(String.valueOf(ecomSeekBar.getProgress()));

                    // Replaces the integer totals the watchers wrote with the stored-limit total
                    // in two-decimal form.
                    double totalValue = sumSelectedAmounts(atmLimitValue, posLimitValue, ecomLimitValue);

                    String formattedValue = String.format("%.2f", totalValue);
                    totalLimitText.setText(formattedValue);

                }
                break;

            case R.id.btnFundsProceed:
                // The boxes are checked in ATM, POS, E-commerce order, and the first empty one
                // stops with a toast; the values themselves are not checked again here.
                if (atmValueInput.getText().length() == 0) {
                    Toast.makeText(activity, "Please enter the ATM limit to continue", Toast.LENGTH_SHORT).show();
                } else if (posValueInput.getText().length() == 0) {
                    Toast.makeText(activity, "Please enter the POS limit to continue", Toast.LENGTH_SHORT).show();
                } else if (ecomValueInput.getText().length() == 0) {
                    Toast.makeText(activity, "Please enter the E-Commerce(Online) limit to continue", Toast.LENGTH_SHORT).show();
                } else {
                    // Reuses a payee confirmation layout: its first three label and value pairs
                    // are relabelled for ATM, POS and E-commerce and shown only for active
                    // channels, and every other pair is hidden.
                    @SuppressLint("InflateParams") View sheetView = getLayoutInflater().inflate(R.layout.bottom_fragment_confirm_payee, null);

                    // A new sheet is built on each click, and it is not stored in the
                    // bottomSheetDialog field.
                    BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

                    Button btnConfirmPayee = sheetView.findViewById(R.id.btnConfirmPayee);

                    payeeTypeLabel = sheetView.findViewById(R.id.lblPayeeType);
                    payeeTypeValue = sheetView.findViewById(R.id.tvPayeeTypeVal);
                    accountNumberLabel = sheetView.findViewById(R.id.lblAccountNumber);
                    accountNumberValue = sheetView.findViewById(R.id.tvAccountNumberVal);

                    if (cardDetails.getatmActive().equalsIgnoreCase("true")) {
                        payeeTypeLabel.setVisibility(View.VISIBLE);
                        payeeTypeValue.setVisibility(View.VISIBLE);
                        payeeTypeLabel.setText("ATM Withdrawals Limit");
                        // Shows the trimmed box text after the rupee sign, the same trimmed text
                        // onResponse later forwards.
                        payeeTypeValue.setText("₹ " + atmValueInput.getText().toString().trim());

                    } else {
                        payeeTypeLabel.setVisibility(View.GONE);
                        payeeTypeValue.setVisibility(View.GONE);
                    }

                    if (cardDetails.getposActive().equalsIgnoreCase("true")) {
                        accountNumberLabel.setVisibility(View.VISIBLE);
                        accountNumberValue.setVisibility(View.VISIBLE);
                        accountNumberLabel.setText("POS Limit");
                        accountNumberValue.setText("₹ "+posValueInput.getText().toString().trim());

                    } else {
                        accountNumberLabel.setVisibility(View.GONE);
                        accountNumberValue.setVisibility(View.GONE);

                    }

                    mmIdLabel = sheetView.findViewById(R.id.lblMmId);
                    mmIdValue = sheetView.findViewById(R.id.tvMmIdVal);
                    payeeNameLabel = sheetView.findViewById(R.id.lblPayeeName);
                    payeeNameValue = sheetView.findViewById(R.id.tvPayeeNameVal);

                    if (cardDetails.getecomActive().equalsIgnoreCase("true")) {
                        mmIdLabel.setVisibility(View.VISIBLE);
                        mmIdValue.setVisibility(View.VISIBLE);
                        mmIdLabel.setText("E-Commerce Limit");
                        mmIdValue.setText("₹ "+ecomValueInput.getText().toString().trim());

                    } else {
                        mmIdLabel.setVisibility(View.GONE);
                        mmIdValue.setVisibility(View.GONE);
                    }

                    payeeNameLabel.setVisibility(View.GONE);
                    payeeNameValue.setVisibility(View.GONE);

                    nickNameLabel = sheetView.findViewById(R.id.lblPayeeNickName);
                    nickNameValue = sheetView.findViewById(R.id.tvPayeeNickNameVal);
                    ifscLabel = sheetView.findViewById(R.id.lblIFSCCode);
                    ifscValue = sheetView.findViewById(R.id.tvIfscCodeVal);

                    nickNameLabel.setVisibility(View.GONE);
                    nickNameValue.setVisibility(View.GONE);
                    ifscLabel.setVisibility(View.GONE);
                    ifscValue.setVisibility(View.GONE);

                    accountTypeLabel = sheetView.findViewById(R.id.lblAccountType);
                    accountTypeValue = sheetView.findViewById(R.id.tvAccountTypeVal);
                    mobileNumberLabel = sheetView.findViewById(R.id.lblMobileNumber);
                    mobileNumberValue = sheetView.findViewById(R.id.tvMobileNumberVal);

                    accountTypeLabel.setVisibility(View.GONE);
                    accountTypeValue.setVisibility(View.GONE);
                    mobileNumberLabel.setVisibility(View.GONE);
                    mobileNumberValue.setVisibility(View.GONE);


                    btnConfirmPayee.setOnClickListener(new ConfirmLimitListener(this, mBottomSheetDialog));
                    ImageButton imgClose = sheetView.findViewById(R.id.btnClose);
                    imgClose.setOnClickListener(view1 -> mBottomSheetDialog.dismiss());

                    mBottomSheetDialog.setContentView(sheetView);
                    // Not cancelable, so back presses and outside touches leave the sheet open;
                    // the close button dismisses it.
                    mBottomSheetDialog.setCancelable(false);
                    mBottomSheetDialog.show();
                }
                break;
        }

    }

    // Sums only the limits of the active channels
    public final int sumSelectedLimits(int atmSelected, int posSelected, int ecomSelected) {
        int sum = 0;

        // A channel counts only when its flag equals "true" in any case: ATM 10000 active, POS
        // 20000 inactive and E-commerce 5000 active return 15000.
        if (cardDetails.getatmActive().equalsIgnoreCase("true")) {
            sum += atmSelected;
        }

        if (cardDetails.getposActive().equalsIgnoreCase("true")) {
            sum += posSelected;
        }

        if (cardDetails.getecomActive().equalsIgnoreCase("true")) {
            sum += ecomSelected;
        }

        return sum;
    }

    // Sums only the limits of the active channels
    public final double sumSelectedAmounts(double atmLimitValue, double posLimitValue, double ecomLimitValue) {
        // Applies the same rule as sumSelectedLimits in double form; callers use it for the stored
        // limits and format the result with two decimals.
        double sum = 0.0;

        if (cardDetails.getatmActive().equalsIgnoreCase("true")) {
            sum += atmLimitValue;
        }

        if (cardDetails.getposActive().equalsIgnoreCase("true")) {
            sum += posLimitValue;
        }

        if (cardDetails.getecomActive().equalsIgnoreCase("true")) {
            sum += ecomLimitValue;
        }

        return sum;
    }

    @Override
    public final void onResponse(Object object) {

        // The reply is cast to JSONObject, and the progress dialog is closed before parsing so it
        // closes on every outcome that reaches this method.
        JSONObject jsonObject = (JSONObject) object;
        progressDialog.dismiss();
        try {
            // Replies are handled only when the shared RequestManager's current service name is
            // the one submitLimitUpdate sends; any other reply is ignored.
            if (RequestManager.instance.serviceName.toString().equalsIgnoreCase("CardLimitUpdateService")) {
                // Success needs status exactly "00"; a missing or different status goes to the msg
                // branch.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {

                    String message = jsonObject.getString("msg");
                    JSONObject ResponseParameterObject = jsonObject.getJSONObject("responseParameter");

                    String RRN = "";
                    // rrn is optional and defaults to an empty string, while transactionTime is
                    // required: if it is missing, getString throws JSONException, which the catch
                    // turns into the unable_to_process message.
                    if (ResponseParameterObject.has("rrn")) {
                        RRN = ResponseParameterObject.getString("rrn");
                    }

                    String TransactionTime = ResponseParameterObject.getString("transactionTime");

                    // On success the card control activity opens with the trimmed limits, the RRN
                    // and the time, and the host activity finishes, which closes this fragment.
                    Intent intent = new Intent(getActivity(), SarvathraDebitCardControlActivity.class);
                    intent.putExtra("flowIdentifier", "Set Limit");
                    intent.putExtra("atmLocalLimit", atmValueInput.getText().toString().trim());
                    intent.putExtra("posLocalLimit", posValueInput.getText().toString().trim());
                    intent.putExtra("ecomLocalLimit", ecomValueInput.getText().toString().trim());
                    intent.putExtra("RRN", RRN);
                    intent.putExtra("TRANSACTION_DATE", TransactionTime);
                    startActivity(intent);
                    getActivity().finish();

                } else {
                    // if transaction is not successful then show the error message to user.
                    String message = jsonObject.getString("msg");
                    AppUtils.showMessage(rootView, getActivity(), message);
                }
            }

        } catch (Exception exception) {
            // Any exception while parsing or starting the activity ends here with a generic
            // message, including a failure reply that has no msg.
            AppUtils.showMessage(rootView, getActivity(), getString(R.string.unable_to_process));
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Only closes the progress dialog; this method shows the user nothing about the error.
        progressDialog.dismiss();
    }

    @Override
    public final void onErrorDialogConfirmed(Constants.ErroDialogTag erroDialogTag) {

    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag erroDialogTag) {
        bottomSheetDialog.dismiss();
    }

    /* This is set limit api for sarvathraDebitcard */

    public static void submitLimitUpdate(SetLimitFragment setLimitFragment, String pinText) {
        // Builds the limit update request from the three boxes and the card id, encodes the PIN
        // with CredentialEncoder, and sends it through RequestManager with the fragment as both
        // listeners, so the reply reaches onResponse or onErrorResponse.
        Activity activity = setLimitFragment.getActivity();
        ServiceRequestBuilder serviceRequestBuilder = new ServiceRequestBuilder(setLimitFragment.getContext(), BaseRequest.SubAction.DebitCardControl, BaseRequest.Action.UpdateDebitCardLimit);

        String controlId = setLimitFragment.cardDetails.getid();
        // Box text is sent as untrimmed strings, and hidden channels still send the stored values
        // their boxes hold.
        String atmLimitValueInput = setLimitFragment.atmValueInput.getText().toString();
        String posLimitValueInput = setLimitFragment.posValueInput.getText().toString();
        String ecomLimitValueInput = setLimitFragment.ecomValueInput.getText().toString();

        serviceRequestBuilder.inputParams = new JSONObject();
        try {
            // The customer id and mobile number come from session values and appear both inside
            // inputParam and at the top level of the body.
            serviceRequestBuilder.inputParams.put("customerId", SessionManager.getInstance().getValue("THMD"));
            serviceRequestBuilder.inputParams.put("language", "en_US");
            serviceRequestBuilder.inputParams.put("entityId", "RAJ");
            serviceRequestBuilder.inputParams.put("action", BaseRequest.Action.UpdateDebitCardLimit);
            serviceRequestBuilder.inputParams.put("atmLimit", atmLimitValueInput);
            serviceRequestBuilder.inputParams.put("posLimit", posLimitValueInput);
            serviceRequestBuilder.inputParams.put("ecomLimit", ecomLimitValueInput);
            serviceRequestBuilder.inputParams.put("channelName", "MBANKING");
            serviceRequestBuilder.inputParams.put("id", controlId);
            serviceRequestBuilder.inputParams.put("atmPin", "0000");
            serviceRequestBuilder.inputParams.put("mobileNo", SessionManager.getInstance().getValue("FKDC"));
            // Only the encoded PIN goes into the request; the plain pinText is not added.
            serviceRequestBuilder.inputParams.put("credData", CredentialEncoder.encode(pinText));
            // The params object is nested under inputParam inside the builder's requestBody.
            serviceRequestBuilder.requestBody.put("inputParam", serviceRequestBuilder.inputParams);
            serviceRequestBuilder.requestBody.put("entityId", "RAJ");
            serviceRequestBuilder.requestBody.put("mobileNo", SessionManager.getInstance().getValue("FKDC"));
            serviceRequestBuilder.requestBody.put("customerId", SessionManager.getInstance().getValue("THMD"));

        } catch (JSONException e) {
            // A JSONException is swallowed, so sending goes on with the fields that were added
            // before the failure.
            e.getMessage();
        }
        JSONObject requestBody = serviceRequestBuilder.requestBody;

        String progressDialogText = setLimitFragment.getString(R.string.please_wait);
        if (AppUtils.isNetworkAvailable(activity)) {

            // The dialog is skipped for a finishing activity, but the request is sent either way.
            if (!activity.isFinishing()) {
                setLimitFragment.progressDialog = ProgressDialog.show(activity, "", progressDialogText, true);
                setLimitFragment.progressDialog.setCancelable(false);
            }
            setLimitFragment.volleyService = RequestManager.getInstance(activity);
            // onResponse compares the current service name against the name passed here.
            setLimitFragment.volleyService.sendRequest("CardLimitUpdateService", requestBody, setLimitFragment, setLimitFragment, setLimitFragment.getActivity(), setLimitFragment.rootView);

        } else {
            // Without a network nothing is sent; any dialog still showing is closed and the
            // no_network message appears.
            if (setLimitFragment.progressDialog != null && setLimitFragment.progressDialog.isShowing()) {
                setLimitFragment.progressDialog.dismiss();
            }
            AppUtils.showMessage(setLimitFragment.rootView, setLimitFragment.getContext(), setLimitFragment.getString(R.string.no_network));
        }
    }
}
