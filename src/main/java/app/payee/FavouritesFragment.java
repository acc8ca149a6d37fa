/*
 * Shows the customer's shortcut tiles and routes a tapped tile either to a dashboard section or to
 * the payee flow. loadFavourites builds the tiles from session strings, adding each one only when
 * its value is non-null and SessionLookup.holds confirms its label, then binds them to a
 * FavouritesAdapter with this fragment as click listener. The "Add Payee" tile sends a
 * ViewBeneficiary request instead. onResponse stores the returned payees in UserModel and starts
 * the accounts activity with request code 223. onActivityResult then loads an AddPayeeFragment or
 * a PayeeDetailsFragment into the funds container. progressDialog and serviceManager are shared
 * between the request and its reply.
 */
package app.payee;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.rajguru.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.FavouritesAdapter;
import json.JsonMapper;
import navigation.RootConstants;
import network.RequestManager;
import request.BeneficiaryRequest;
import session.SessionLookup;
import session.SessionManager;

public final class FavouritesFragment extends Fragment implements FavouritesAdapter.OnItemClickListener, Response.Listener,
        Response.ErrorListener {
    public static final String TAG = FavouritesFragment.class.getName();
    public CheckBox checkMiniStatement, checkAccountDetails, checkFundTransfer, checkAddPayee, checkOpenFd, checkOpenRd, checkViewFd,
            checkViewRd, checkChequeBook, checkHotlist, checkHomeLoan, checkVehicleLoan, checkPersonalLoan, checkOthers;
    public Button cancelButton;
    public Dialog addFavDialog;
    public Button addFavButton;
    public RecyclerView favList;
    public Resources resources;
    public TextView emptyText;
    /**
     * Replaced with a new list on each loadFavourites call; null until the first call.
     */
    public ArrayList<String> elements = null;
    /**
     * Created in viewBeneficiaries and dismissed without a null check in both onResponse and
     * onErrorResponse. Those callbacks therefore expect a request to have been sent from here
     * first.
     */
    public ProgressDialog progressDialog;
    /**
     * Set in viewBeneficiaries; onResponse passes it to Objects.requireNonNull, which throws
     * NullPointerException if it was never set.
     */
    public RequestManager serviceManager;

    public FavouritesFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fav, container, false);
        resources = getResources();
        addFavButton = root.findViewById(R.id.btn_addfav);
        favList = root.findViewById(R.id.rv_add_fav);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // The add button is handled by FavouriteDialogOpener, which is given this fragment.
        addFavButton.setOnClickListener(new FavouriteDialogOpener(this));
        emptyText = root.findViewById(R.id.txt_no_record);

        // loadFavourites uses emptyText and favList, so it must run after both views are found
        // above.
        loadFavourites();

        return root;
    }

    /**
     * Asks for the customer's payees ("ViewBeneficiary"); the reply opens the payee screen.
     */
    public final void viewBeneficiaries() {
        // Without a network only a toast is shown; no dialog or request is created, so neither
        // reply callback runs.
        if (AppUtils.isNetworkAvailable(getContext())) {
            // The indeterminate wait dialog is kept in the field so that onResponse or
            // onErrorResponse can close it.
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait), true);
            serviceManager = RequestManager.getInstance(getContext());
            // This fragment is both the success and the error listener. onResponse recognizes the
            // reply by comparing the current request's action with "ViewBeneficiary".
            serviceManager.sendRequest("ViewBeneficiary", new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.ViewBeneficiary,
                    BaseRequest.Action.ViewBeneficiary).withParams(), this, this, getActivity(), getView());
        } else {
            AppUtils.showToast(getContext(), getString(R.string.no_network));
        }
    }

    /**
     * Opens the dashboard section of the shortcut picked: the account, deposit and loan lists, a
     * fund transfer, the payees, the hotlist or the service requests (the cheque book).
     */
    @Override
    public final void onItemClick(String label) {
        String section;
        // The string switch matches with equals, so labels must match exactly, case included. Any
        // label not listed, such as "Mini Statement" or "Account Details", falls to "Accounts".
        // The host activity must be the dashboard navigation activity, or the cast below throws
        // ClassCastException.
        switch (label) {
            case "Add Payee":
                viewBeneficiaries();
                // Returns early because the payee screen is opened by the reply to the request,
                // not by openSection.
                return;
            case "Fund Transfer":
            case "Hotlist Debit Card":
                section = label;
                break;
            case "Cheque Book Service":
                section = "Service Requests";
                break;
            case "Open FD":
            case "Open RD":
            case "View FD":
            case "View RD":
                section = "Deposits";
                break;
            case "Home Loan":
            case "Vehicle Loan":
            case "Personal Loan":
            case "Others":
                section = "Loan";
                break;
            default:
                section = "Accounts";
        }
        ((BurdwanDashboardNavigationActivity) getActivity()).openSection(section);
    }

    /**
     * Fills the list in a fixed order, from the MS key first to "others" last. Each element added
     * is the string stored in the session, not the label passed to SessionLookup.holds. For
     * example, with MS stored as "Mini Statement" and the hold confirmed, that string becomes the
     * first element. If no key qualifies, the empty text shows and the list hides.
     */
    public final void loadFavourites() {
        elements = new ArrayList<>();
        SessionManager sessionManager = SessionManager.getInstance();


        // Both checks must pass: a null session value skips the tile without consulting
        // SessionLookup.
        if (sessionManager.getString("MS") != null && SessionLookup.holds("MS", "Mini Statement")) {
            elements.add(sessionManager.getString("MS"));
        }

        if (sessionManager.getString("ADS") != null && SessionLookup.holds("ADS", "Account Details")) {
            elements.add(sessionManager.getString("ADS"));
        }

        if (sessionManager.getString("FT") != null && SessionLookup.holds("FT", "Fund Transfer")) {
            elements.add(sessionManager.getString("FT"));
        }

        if (sessionManager.getString("AP") != null && SessionLookup.holds("AP", "Add Payee")) {
            elements.add(sessionManager.getString("AP"));
        }

        if (sessionManager.getString("OF") != null && SessionLookup.holds("OF", "Open FD")) {
            elements.add(sessionManager.getString("OF"));
        }

        if (sessionManager.getString("OR") != null && SessionLookup.holds("OR", "Open RD")) {
            elements.add(sessionManager.getString("OR"));
        }

        // WF is the key FixedDepositToggleListener writes: "View FD" when checked and an empty
        // string when unchecked.
        if (sessionManager.getString("WF") != null && SessionLookup.holds("WF", "View FD")) {
            elements.add(sessionManager.getString("WF"));
        }
        if (sessionManager.getString("WR") != null && SessionLookup.holds("WR", "View RD")) {
            elements.add(sessionManager.getString("WR"));
        }

        if (sessionManager.getString("CBS") != null && SessionLookup.holds("CBS", "Cheque Book Service")) {
            elements.add(sessionManager.getString("CBS"));
        }

        if (sessionManager.getString("HDC") != null && SessionLookup.holds("HDC", "Hotlist Debit Card")) {
            elements.add(sessionManager.getString("HDC"));
        }

        if (sessionManager.getString("HL") != null && SessionLookup.holds("HL", "Home Loan")) {
            elements.add(sessionManager.getString("HL"));
        }
        if (sessionManager.getString("VL") != null && SessionLookup.holds("VL", "Vehicle Loan")) {
            elements.add(sessionManager.getString("VL"));
        }

        if (sessionManager.getString("PL") != null && SessionLookup.holds("PL", "Personal Loan")) {
            elements.add(sessionManager.getString("PL"));
        }

        if (sessionManager.getString("others") != null && SessionLookup.holds("others", "Others")) {
            elements.add(sessionManager.getString("others"));
        }


        if (elements.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            favList.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            favList.setVisibility(View.VISIBLE);
        }


        // A new layout manager and adapter are set on each call, so calling again replaces the
        // shown tiles rather than adding to them.
        favList.setLayoutManager(new LinearLayoutManager(getContext()));
        Context context = getContext();
        FavouritesAdapter adapter = new FavouritesAdapter(context, elements);
        // Setting clickListener routes tile taps back to onItemClick.
        adapter.clickListener = this;

        favList.setAdapter(adapter);

        favList.setNestedScrollingEnabled(false);
    }

    /**
     * Acts only on a reply to the ViewBeneficiary action that contains responseParameter; for any
     * other reply it just closes the dialog. With status "00", a non-empty responseParameter may
     * refresh UserModel's payees, and the accounts screen opens. An empty responseParameter opens
     * nothing. Any other status clears the payees and opens the same screen.
     */
    @Override
    public final void onResponse(Object response) {
        JSONObject jObject = (JSONObject) response;
        progressDialog.dismiss();
        jObject.toString();
        String tag = AppUtils.TAG;

        try {
            // Throws NullPointerException if no request was sent from this fragment; only
            // JSONException is caught below.
            Objects.requireNonNull(serviceManager);
            // The action name is compared ignoring case and is read from the static
            // RequestManager.currentRequest, not from the reply itself.
            if (RequestManager.currentRequest.action.toString().equalsIgnoreCase("ViewBeneficiary") && jObject.has("responseParameter")) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A reply without a status key takes the else branch, just like a status other
                // than "00".
                if (jObject.has("status") && jObject.getString("status").equals("00")) {
                    JSONObject jo_inside = jObject.getJSONObject("responseParameter");
                    if (jo_inside.length() > 0) {
                        // getJSONArray throws JSONException when beneficiaries is missing, which
                        // leads to the unable-to-process toast.
                        JSONArray jsonArr = jo_inside.getJSONArray("beneficiaries");
                        // An empty array leaves the previously stored payees in place; only a
                        // non-empty array clears and refills them.
                        if (jsonArr.length() > 0) {
                            UserModel.getInstance().beneficiaries.clear();
                            for (int i = 0; i < jsonArr.length(); i++) {
                                // Each array entry is taken as its JSON text and mapped to a
                                // Beneficiary by JsonMapper.
                                Beneficiary beneficiary = new JsonMapper().fromJson(jsonArr.getString(i), Beneficiary.class);
                                UserModel.getInstance().beneficiaries.add(beneficiary);
                            }
                        }
                        // The refresh flag is cleared only on this success path.
                        UserModel.getInstance().refreshBeneficiaries = false;
                        Intent intent = new Intent(getActivity(), AllAcountsActivity.class);
                        // The flowIdentifier extra tells the accounts activity which flow it
                        // serves; its result returns to onActivityResult under request code 223.
                        intent.putExtra("flowIdentifier", "burdwandashboardfunds");
                        JnkApplication.getInstance().currentActivity = getActivity();
                        startActivityForResult(intent, 223);
                    }
                }
                else
                {
                    // A non-"00" status empties the stored payees and still opens the accounts
                    // screen.
                    UserModel.getInstance().beneficiaries.clear();
                    // getString throws JSONException when msg is missing, so such a reply shows
                    // the toast and opens nothing.
                    String message = jObject.getString("msg");
                    Intent intent = new Intent(getActivity(), AllAcountsActivity.class);
                    intent.putExtra("flowIdentifier", "burdwandashboardfunds");
                    JnkApplication.getInstance().currentActivity = getActivity();
                    startActivityForResult(intent, 223);
                }
            }
        } catch (JSONException je) {
            je.getMessage();
            String errorTag = AppUtils.TAG;
            // Any JSON failure while reading the reply ends with a generic unable-to-process
            // toast.
            AppUtils.showToast(getContext(), getString(R.string.unable_to_process));
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // On a network error the wait dialog closes; nothing is shown to the user and nothing is
        // retried.
        progressDialog.dismiss();
        error.getMessage();
        String tag = AppUtils.TAG;
    }


    /**
     * The flowIdentifier returned by the accounts activity picks the screen. "AddPayee" loads an
     * AddPayeeFragment. "PayeeDetails" loads a PayeeDetailsFragment with the payee, beneMmid and
     * ifsc added. Any other value, or null, loads nothing. Both fragments also get flowIdentifier,
     * PayeeType and IsFav in their bundle.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Objects.toString(data);
        String tag = AppUtils.TAG;

        // Any result other than RESULT_CANCELED is accepted, not only RESULT_OK.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 223) {
                if (data != null) {
                    String flowIdentifier = data.getStringExtra("flowIdentifier");
                    String PayeeType = data.getStringExtra("PayeeType");
                    String IsFav = data.getStringExtra("IsFav");
                    String beneMmid = data.getStringExtra("beneMmid");
                    String ifsc = data.getStringExtra("ifsc");
                    // Read for every result but put in the bundle only for the payee details flow.
                    Beneficiary beneficiary = data.getParcelableExtra("ACCOUNT DETAILS");
                    Bundle bundle;
                    bundle = new Bundle();
                    bundle.putString("flowIdentifier", flowIdentifier);
                    bundle.putString("PayeeType", PayeeType);
                    bundle.putString("IsFav", IsFav);
                    if (flowIdentifier != null && flowIdentifier.equals("AddPayee")) {
                        // The fragment is placed in the host activity's fundsContainer through
                        // RootConstants.loadFragment.
                        RootConstants.loadFragment(getActivity().getSupportFragmentManager(), new AddPayeeFragment(), R.id.fundsContainer, bundle);
                    } else if (flowIdentifier != null && flowIdentifier.equals("PayeeDetails")) {
                        bundle.putParcelable("ACCOUNT DETAILS", beneficiary);
                        bundle.putString("beneMmid",beneMmid);
                        bundle.putString("ifsc",ifsc);
                        RootConstants.loadFragment(getActivity().getSupportFragmentManager(), new PayeeDetailsFragment(), R.id.fundsContainer, bundle);
                    }
                }
            }
        }
    }
}
