/*
 * Loads and shows one account's mini statement. refreshStatement sends the "MiniStatementService"
 * request with the account number, and the fragment itself is both the success and the error
 * listener for it. onResponse rebuilds the rows from the reply's statement array and sets the
 * header and empty text by how many rows were added; onErrorResponse shows only the empty text.
 * Both handlers use the views that onCreateView stores in fields.
 */
package accountdetails;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.model.StatementDetailsModel;
import com.misanor.kdcc.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import json.JsonMapper;
import network.RequestManager;
import requests.ServiceRequestBuilder;

/**
 * The mini statement tab of the account screen: the last transactions of accountNumber, under a
 * header, or a text saying there are none. The account screen asks for it (refreshStatement) once
 * the account's details have loaded.
 */
public class MiniStatementFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Sent as the request's "accNum" parameter; it is set only by the three-argument constructor.
     */
    public String accountNumber;
    public AccountModel accountModel;
    /**
     * After a reply or an error, exactly one of the two is visible.
     */
    public View headerView, emptyView;
    public LinearLayout rows;

    public MiniStatementFragment() {
    }

    @SuppressLint("ValidFragment")
    public MiniStatementFragment(String mobileNo, String accountNumber, AccountModel accountModel) {
        this.accountNumber = accountNumber;
        this.accountModel = accountModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mini_statement, container, false);
        headerView = rootView.findViewById(R.id.tvStatementHeader);
        emptyView = rootView.findViewById(R.id.tvNoStatement);
        rows = rootView.findViewById(R.id.llStatement);
        return rootView;
    }

    public void refreshStatement() {
        // The request carries "accNum" as its one parameter, and this fragment is passed twice, as
        // success and error listener. getContext and getActivity are read here, so call it while
        // the fragment is attached.
        RequestManager.getInstance(getContext()).sendRequest("MiniStatementService", new ServiceRequestBuilder(getActivity(),
                        BaseRequest.SubAction.MiniStatement, BaseRequest.Action.MiniStatement).withParams("accNum", accountNumber),
                this, this, getActivity(), rows);
    }

    @Override
    public void onResponse(JSONObject reply) {
        // Cleared first so that a second reply replaces the rows of the first instead of adding to
        // them.
        rows.removeAllViews();
        JSONObject parameters = reply.optJSONObject("responseParameter");
        // The statement is read only when status is "00" and responseParameter is present. Any
        // other status, or a missing array, leaves statement null, so the loop adds no rows; for
        // example, status "01" ends with the empty text shown.
        JSONArray statement = "00".equals(reply.optString("status")) && parameters != null ? parameters.optJSONArray("statement") : null;
        for (int i = 0; statement != null && i < statement.length(); i++) {
            // Each entry is mapped to StatementDetailsModel through its JSON text. Its tranAmount
            // must parse as a double for formatCurrency, or parseDouble throws.
            StatementDetailsModel line = new JsonMapper().fromJson(statement.optJSONObject(i).toString(), StatementDetailsModel.class);
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_success_row, rows, false);
            row.setText(getString(R.string.str_statement_row, line.getTranDate(), line.getTranParticulars(), line.getDrCRIndicator(),
                    AppUtils.formatCurrency(Double.parseDouble(line.getTranAmount()))));
            rows.addView(row);
        }
        // Visibility follows the rows actually added, so an empty array and a non-"00" status both
        // show the empty text.
        headerView.setVisibility(rows.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(rows.getChildCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        headerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
