/*
 * Renders one switch per channel from three parallel arrays of labels, keys and flags. A switch
 * starts checked when its flag equals the on word, ignoring case. onClick builds a request body
 * from the card's parameters plus one key/value pair per switch and sends it through
 * RequestManager, with this fragment as both listeners. onResponse and onErrorResponse dismiss the
 * progress dialog that onClick showed. The arrays, words and card survive recreation through the
 * saved state, and the switches follow the arrays' order, which onResponse relies on for its first
 * three entries.
 */
package cardcontrol;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.debitcard.DebitCardControlActivity;
import com.misanor.kdcc.debitcard.DebitCardDetailsInfoModel;
import com.misanor.kdcc.debitcard.SetLimitModel;
import com.misanor.kdcc.utils.AppUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import network.RequestManager;
import requests.ServiceRequestBuilder;

/**
 * Channel Setting tab of a debit card: a switch per channel, set as the bank has it. Update sends
 * every switch to the bank ("DebitCardChannelUpdateService"), which stores them, and opens the
 * control screen with the "Channel Setting" receipt. An inactive card's channels can't be changed.
 */
@SuppressLint("ValidFragment")
public class ChannelSettingFragment extends Fragment implements View.OnClickListener, Response.Listener,
        Response.ErrorListener {

    /**
     * Parallel arrays: entry i of each is one channel's label, request key and current flag, so
     * labels and flags need at least as many entries as keys.
     */
    public String[] labels, keys, flags;
    /**
     * How the bank writes a channel that is on, and one that is off.
     */
    public String on, off;
    /**
     * False hides Update and disables every switch.
     */
    public boolean editable;
    public DebitCardDetailsInfoModel cardDetails;
    /**
     * Rebuilt on each onCreateView in keys order, so switches.get(i) is channel i.
     */
    public final ArrayList<SwitchCompat> switches = new ArrayList<>();
    public View rootView;
    public ProgressDialog progressDialog;

    /**
     * The no-argument constructor lets the system recreate the fragment; its fields then come from
     * the saved state in onCreate.
     */
    public ChannelSettingFragment() {
    }

    public ChannelSettingFragment(DebitCardDetailsInfoModel cardDetails, SetLimitModel limits, String cardStatus) {
        // Seven channels in a fixed order, with their flags taken from the limits. Any status
        // other than INACTIVE, in any letter case, leaves the card editable; e.g. "inactive" makes
        // editable false.
        this(new String[]{"ATM Withdrawal", "POS", "E-Commerce", "ATM Withdrawal (International)", "POS (International)",
                        "E-Commerce (International)", "Contactless"},
                new String[]{"atmLocal", "posLocal", "ecomLocal", "atmInt", "posInt", "ecomInt", "contactless"},
                new String[]{limits.getAtmLocal(), limits.getPosLocal(), limits.getEcomLocal(), limits.getAtmInt(),
                        limits.getPosInt(), limits.getEcomInt(), limits.getcontactless()},
                "ON", "OFF", !"INACTIVE".equalsIgnoreCase(cardStatus));
        // Set after the delegated constructor, which does not take the card.
        this.cardDetails = cardDetails;
    }

    /**
     * The first three channels are ATM, POS and E-commerce, the ones the receipt names.
     */
    public ChannelSettingFragment(String[] labels, String[] keys, String[] flags, String on, String off, boolean editable) {
        this.labels = labels;
        this.keys = keys;
        this.flags = flags;
        this.on = on;
        this.off = off;
        this.editable = editable;
    }

    /**
     * A fragment the system recreates gets its channels and card back from the saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first creation has no saved state and keeps what the constructor set.
        if (savedInstanceState != null) {
            labels = savedInstanceState.getStringArray("labels");
            keys = savedInstanceState.getStringArray("keys");
            flags = savedInstanceState.getStringArray("flags");
            on = savedInstanceState.getString("on");
            off = savedInstanceState.getString("off");
            editable = savedInstanceState.getBoolean("editable");
            cardDetails = (DebitCardDetailsInfoModel) savedInstanceState.getSerializable("cardDetails");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("labels", labels);
        outState.putStringArray("keys", keys);
        outState.putStringArray("flags", flags);
        outState.putString("on", on);
        outState.putString("off", off);
        outState.putBoolean("editable", editable);
        outState.putSerializable("cardDetails", cardDetails);
    }

    /**
     * The request fields that name the card to the bank.
     */
    public String[] cardParams() {
        // Flat key/value pairs in order, so onClick can extend the same list with the channel
        // pairs.
        return new String[]{"maskedDebitCard", cardDetails.getmaskedDebitCard(), "encAcardNumber", cardDetails.getencAcardNumber()};
    }

    /**
     * The control screen of the card's programme, where the receipt shows.
     */
    public Class<?> controlActivity() {
        return DebitCardControlActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_channel_setting, container, false);
        LinearLayout channels = rootView.findViewById(R.id.llChannels);
        // Clearing first keeps a recreated view from adding a second set of switches after the old
        // ones, which would shift the indices that onClick and onResponse use.
        switches.clear();
        for (int i = 0; i < keys.length; i++) {
            SwitchCompat channel = new SwitchCompat(requireContext());
            channel.setText(labels[i]);
            // e.g. flag "on" with on "ON" checks the switch, while a null flag leaves it
            // unchecked.
            channel.setChecked(on.equalsIgnoreCase(flags[i]));
            channel.setEnabled(editable);
            channel.setPadding(0, 24, 0, 24);
            channels.addView(channel);
            switches.add(channel);
        }
        View update = rootView.findViewById(R.id.btnUpdateChannels);
        update.setVisibility(editable ? View.VISIBLE : View.GONE);
        update.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // A growable copy of cardParams, so the channel pairs can be appended; e.g. two card pairs
        // plus seven channel pairs make 18 strings.
        ArrayList<String> params = new ArrayList<>(Arrays.asList(cardParams()));
        for (int i = 0; i < keys.length; i++) {
            params.add(keys[i]);
            // A checked switch sends the on word and an unchecked one the off word.
            params.add(switches.get(i).isChecked() ? on : off);
        }
        JSONObject body = new ServiceRequestBuilder(getContext(), BaseRequest.SubAction.DebitCardControl,
                BaseRequest.Action.UpdateChannels).withParams(params.toArray(new String[0]));
        // Without a network nothing is sent and no dialog is shown, so this click never reaches
        // onResponse.
        if (AppUtils.isNetworkAvailable(requireContext())) {
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait), true);
            // The user can't dismiss the dialog, so it stays until onResponse or onErrorResponse.
            progressDialog.setCancelable(false);
            RequestManager.getInstance(requireContext()).sendRequest("DebitCardChannelUpdateService", body, this, this,
                    getActivity(), rootView);
        } else {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject reply = (JSONObject) response;
        // Dismissed before the status check, so a refused update also clears the dialog.
        progressDialog.dismiss();
        // Only status 00 counts as success; any other status shows the reply's msg and stays on
        // this screen.
        if (!"00".equals(reply.optString("status"))) {
            AppUtils.showSnackbar(rootView, getContext(), reply.optString("msg"));
            return;
        }
        // A missing responseParameter gives empty RRN and date extras instead of failing.
        JSONObject result = reply.optJSONObject("responseParameter");
        Intent intent = new Intent(getActivity(), controlActivity());
        intent.putExtra("flowIdentifier", "Channel Setting");
        // The receipt reports only the first three switches, written as ON or OFF whatever words
        // the bank uses.
        intent.putExtra("atmLocal", switches.get(0).isChecked() ? "ON" : "OFF");
        intent.putExtra("posLocal", switches.get(1).isChecked() ? "ON" : "OFF");
        intent.putExtra("ecomLocal", switches.get(2).isChecked() ? "ON" : "OFF");
        intent.putExtra("RRN", result == null ? "" : result.optString("rrn"));
        intent.putExtra("TRANSACTION_DATE", result == null ? "" : result.optString("transactionTime"));
        startActivity(intent);
        // Going back after the change does not land on the old settings.
        requireActivity().finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // An error only clears the dialog, and the switches keep the user's choices.
        progressDialog.dismiss();
    }
}
