/*
 * Routes the bill-payment screen to one fragment in R.id.bbps_container, chosen by the
 * "flowIdentifier" extra of the launching intent. Intent extras are copied into public fields and
 * then into a Bundle for that fragment. The two instant-pay flows append tax or amount rows to the
 * received bill list and open PayBillFragment. A biller complaint builds a SuccessModel and shows
 * SuccessFragment, complaint tracking opens TrackComplaintFragment, and any other identifier opens
 * BbpsHomeFragment. Back and Up go through the fragment back stack while it holds more than one
 * entry and otherwise finish the activity, and while resumed the activity registers itself as the
 * application's current activity.
 */
package com.misanor.kdcc.kdccbbps;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import bbps.BbpsHomeFragment;
import bbps.PayBillFragment;
import bbps.TrackComplaintFragment;

import com.misanor.kdcc.common.fragments.SuccessFragment;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.kdccbbps.model.KDCCComplaintsDetailsModel;
import com.misanor.kdcc.kdccbbps.model.KDCCParametersModel;
import com.misanor.kdcc.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.rajguru.R;

import listeners.OnSuccessActionListener;
import navigation.RootConstants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

/**
 * Implements OnSuccessActionListener so the success screen can report its actions back here; the
 * click listener implementation does nothing.
 */
public class KDCCBBPSActivity extends AppCompatActivity implements View.OnClickListener, OnSuccessActionListener
{
    /**
     * Bill rows received from the intent; the instant-pay branches append rows to this same list
     * before passing it on, so the added rows follow the received ones.
     */
    public ArrayList<KDCCPayBillDetailsModel> billDetails;
    /**
     * Filled from the "billDetailsList" extra in the complaint flow; only entries whose display
     * name is "Complaint Id" or "Complaint Status", case ignored, reach the success screen.
     */
    public ArrayList<KDCCComplaintsDetailsModel> complaintDetails;
    /**
     * These start as empty strings, but each branch overwrites the ones it reads with
     * getStringExtra, which yields null for an absent extra, so later code cannot assume they are
     * non-null.
     */
    public String agentRefId = "", refId = "", blrId = "", sgst = "",
            cgst = "", billExceptionType = "", billExceptionSubType = "", flowIdentifier, complaintBlrId = "",
            billerName = "", disposition = "", complaintDescription = "", billAmount = "", convenienceFeeAmount = "";
    /**
     * Set only in the quick-pay branch, and there only when a convenience fee string is present;
     * otherwise both stay null.
     */
    public Double convenienceFee, totalAmount;
    public Intent intent;
    public ArrayList<KDCCParametersModel> actualParams, optionalParams;
    /**
     * Parsed from the "QuickPayJSONObject" extra; stays null when the extra is absent or does not
     * parse, and then that key is left out of the fragment bundle.
     */
    public JSONObject quickPayJson;

    @Override
    public void onClick(View view)
    {

    }

    /**
     * Works only after onCreate has installed the toolbar as the support action bar, since
     * getSupportActionBar returns null before that.
     */
    public void setActionBarTitle(String title)
    {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.prepareActivity(this);
        AppUtils.prepareWindow(this);
        setContentView(R.layout.activity_kdcc_bbps);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Up arrow's tap arrives in onOptionsItemSelected as android.R.id.home and is routed
        // to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        intent = getIntent();
        flowIdentifier = intent.getStringExtra("flowIdentifier");
        // Branches match with contains and are tested in order, so an identifier holding more than
        // one of these phrases takes the first matching branch; null or unmatched identifiers fall
        // through to the home fragment.
        if (flowIdentifier != null && flowIdentifier.contains("Instant pay bill details"))
        {
            billDetails = intent.getParcelableArrayListExtra("billDetailsList");
            actualParams = intent.getParcelableArrayListExtra("actualParamList");
            optionalParams = intent.getParcelableArrayListExtra("actualOptionalParamList");
            agentRefId = intent.getStringExtra("AgntRefId");
            refId = intent.getStringExtra("RefId");
            blrId = intent.getStringExtra("BlrId");
            sgst = intent.getStringExtra("SGST");
            cgst = intent.getStringExtra("CGST");

            billExceptionType = intent.getStringExtra("billExceptanceType");
            billExceptionSubType = intent.getStringExtra("billExceptanceSubType");
            // A malformed JSON string is swallowed here, leaving quickPayJson null instead of
            // stopping the screen.
            try
            {
                String quickPayJsonObject = intent.getStringExtra("QuickPayJSONObject");
                if (quickPayJsonObject != null)
                {
                    quickPayJson = new JSONObject(quickPayJsonObject);
                }

            } catch (JSONException e)
            {
            }

            // Tax rows go after the received bill rows, so PayBillFragment lists SGST and CGST
            // last; the same values also travel in the bundle as separate strings.
            billDetails.add(new KDCCPayBillDetailsModel("SGST", sgst));
            billDetails.add(new KDCCPayBillDetailsModel("CGST", cgst));

            // Each value is stored under the same key it arrived with in the intent, spelling
            // included.
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("billDetailsList", billDetails);
            bundle.putParcelableArrayList("actualOptionalParamList", optionalParams);
            bundle.putParcelableArrayList("actualParamList", actualParams);
            bundle.putString("AgntRefId", agentRefId);
            bundle.putString("RefId", refId);
            bundle.putString("BlrId", blrId);
            bundle.putString("SGST", sgst);
            bundle.putString("CGST", cgst);
            if (quickPayJson != null)
            {
                bundle.putString("QuickPayJSONObject", quickPayJson.toString());
            }

            bundle.putString("billExceptanceType", billExceptionType);
            bundle.putString("billExceptanceSubType", billExceptionSubType);

            RootConstants.loadFragment(getSupportFragmentManager(), new   PayBillFragment()
                    , R.id.bbps_container, bundle);
        } else if (flowIdentifier != null && flowIdentifier.contains("Instant pay quick pay details"))
        {
            billDetails = intent.getParcelableArrayListExtra("billDetailsList");
            optionalParams = intent.getParcelableArrayListExtra("actualOptionalParamList");
            blrId = intent.getStringExtra("BlrId");
            billExceptionType = intent.getStringExtra("billExceptanceType");
            billExceptionSubType = intent.getStringExtra("billExceptanceSubType");
            sgst = intent.getStringExtra("SGST");
            cgst = intent.getStringExtra("CGST");
            billAmount = intent.getStringExtra("BillAmt");
            convenienceFeeAmount = intent.getStringExtra("CCFAmt");
            agentRefId = intent.getStringExtra("AgntRefId");
            refId = intent.getStringExtra("RefId");

            // The total is computed only when a fee string is present. Example: CCFAmt "10" and
            // BillAmt "250.5" give 10.0 + 250.5 = 260.5, shown below as "260.50". BillAmt must
            // then parse as a number, or Double.valueOf throws NumberFormatException.
            if (convenienceFeeAmount != null && !convenienceFeeAmount.isEmpty())
            {
                convenienceFee = Double.valueOf(convenienceFeeAmount);
                double amt = Double.valueOf(billAmount);
                totalAmount = convenienceFee + amt;
            }
            try
            {
                String quickPayJsonObject = intent.getStringExtra("QuickPayJSONObject");
                if (quickPayJsonObject != null)
                {
                    quickPayJson = new JSONObject(quickPayJsonObject);
                }
            } catch (JSONException e)
            {
            }


            // Rows are added in the order bill amount, total, fee, after the received rows; the
            // total is formatted to two decimals in the default locale.
            billDetails.add(new KDCCPayBillDetailsModel("Bill Amount", billAmount));
            billDetails.add(new KDCCPayBillDetailsModel("Total Amount", String.format("%.2f", totalAmount)));
            billDetails.add(new KDCCPayBillDetailsModel("Customer Convenience Fee", convenienceFeeAmount));

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("billDetailsList", billDetails);
            // Unlike the first instant-pay branch, no "actualParamList" is read or passed in this
            // flow.
            bundle.putParcelableArrayList("actualOptionalParamList", optionalParams);
            bundle.putString("BlrId", blrId);
            bundle.putString("billExceptanceType", billExceptionType);
            bundle.putString("billExceptanceSubType", billExceptionSubType);
            bundle.putString("SGST", sgst);
            bundle.putString("CGST", cgst);
            bundle.putString("AgntRefId", agentRefId);
            bundle.putString("RefId", refId);

            if (quickPayJson != null)
            {
                bundle.putString("QuickPayJSONObject", quickPayJson.toString());
            }

            RootConstants.loadFragment(getSupportFragmentManager(), new PayBillFragment(), R.id.bbps_container
                    , bundle);
        } else if (flowIdentifier != null && flowIdentifier.contains("Biller Complaint"))
        {
            // In this flow the "billDetailsList" extra holds complaint models rather than bill
            // models.
            complaintDetails = intent.getParcelableArrayListExtra("billDetailsList");
            agentRefId = intent.getStringExtra("AgntRefId");
            refId = intent.getStringExtra("RefId");
            String msg = intent.getStringExtra("msg");
            complaintBlrId = intent.getStringExtra("BlrId");
            billerName = intent.getStringExtra("Biller");
            disposition = intent.getStringExtra("Disposition");
            complaintDescription = intent.getStringExtra("Description");
            ArrayList<SuccessModel.DetailItem> detailsList = new ArrayList<>();
            // Builds the success rows in a fixed order: biller id, biller name, the session value
            // stored under "FKDC" as the consumer mobile number, the complaint id and status found
            // in the list, then reason and description.
            if (flowIdentifier != null && flowIdentifier.contains("Biller Complaint"))
            {
                detailsList.add(new SuccessModel.DetailItem(SuccessModel.Fields.BILLER_ID, complaintBlrId));
                detailsList.add(new SuccessModel.DetailItem(SuccessModel.Fields.BILLER_NAME, billerName));
                detailsList.add(new SuccessModel.DetailItem(SuccessModel.Fields.CONSUMER_MOBILE_NO, SessionManager.getInstance().getString("FKDC")));
                // Every matching entry adds a row, so repeated names give repeated rows, and a
                // missing id or status simply leaves that row out.
                for (int i = 0; i < complaintDetails.size(); i++)
                {
                    if (complaintDetails.get(i).getDisplayName().equalsIgnoreCase("Complaint Id"))
                    {
                        detailsList.add(new SuccessModel.DetailItem(SuccessModel.Fields.COMPLAINT_ID, complaintDetails.get(i).getValue()));
                    }
                    if (complaintDetails.get(i).getDisplayName().equalsIgnoreCase("Complaint Status"))
                    {
                        detailsList.add(new SuccessModel.DetailItem(SuccessModel.Fields.COMPLAINT_STATUS, complaintDetails.get(i).getValue()));
                    }
                }

                detailsList.add(new SuccessModel.DetailItem(SuccessModel.Fields.COMPLAINT_REASON, disposition));
                detailsList.add(new SuccessModel.DetailItem(SuccessModel.Fields.COMPLAINT_DESCRIPTION, complaintDescription));
            } else
            {
                detailsList.add(new SuccessModel.DetailItem(SuccessModel.Fields.AMOUNT, "LABEL"));
                detailsList.add(new SuccessModel.DetailItem(SuccessModel.Fields.DATE, ""));
                detailsList.add(new SuccessModel.DetailItem(SuccessModel.Fields.PAYMENT_DESCRIPTION, "LABEL"));
                detailsList.add(new SuccessModel.DetailItem(SuccessModel.Fields.DATE_AND_TIME, refId));
            }
            // The intent's "msg" text, the heading "Details", refId and the detail rows all go
            // into one detailed success model.
            SuccessModel complaintSuccessModel = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.DETAILED, msg, "Details", refId, detailsList);
            Bundle successBundle = new Bundle();
            successBundle.putParcelable("keySuccessData", complaintSuccessModel);
            successBundle.putBoolean("hideToolbar", true);
            // The assignment also resets the field to exactly "Biller Complaint", and that value
            // is what the success fragment receives.
            successBundle.putString("flowIdentifier",
                    flowIdentifier = "Biller Complaint");
            RootConstants.loadFragment(getSupportFragmentManager(), new SuccessFragment(), R.id.bbps_container
                    , successBundle);
        } else if (flowIdentifier != null && flowIdentifier.contains("Track Complaint"))
        {
            // Only the list is forwarded; no other extras are read in this flow.
            billDetails = intent.getParcelableArrayListExtra("billDetailsList");
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("billDetailsList", billDetails);
            RootConstants.loadFragment(getSupportFragmentManager(), new TrackComplaintFragment(), R.id.bbps_container
                    , bundle);
        } else
        {
            // The home fragment gets no bundle.
            RootConstants.loadFragment(getSupportFragmentManager(), new BbpsHomeFragment(), R.id.bbps_container, null);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Up is handled as Back, and the call to super still runs afterwards for every item.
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
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bbps_container);
        // With more than one back-stack entry, Back goes through the fragment stack; with one or
        // none, the activity finishes instead of popping the last fragment.
        if (backStackCount > 1)
        {
            // Back navigation is ignored while the success screen is shown
            if (fragment == null || !fragment.getClass().getName().equalsIgnoreCase(SuccessFragment.TAG))
            {
                super.onBackPressed();
            }
        } else
        {
            finish();
        }
    }

    /**
     * Done on the success screen closes the bill-payment screens.
     */
    @Override
    public void onSuccessAction(Constants.SuccessActionTag tag, String responseData)
    {
        // Any other tag is ignored by this activity.
        if (tag == Constants.SuccessActionTag.CANCEL)
        {
            finish();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Marks this activity as the application's current one while in the foreground; onPause
        // and onDestroy undo it.
        JnkApplication.getInstance().currentActivity = this;
    }

    @Override
    public void onPause()
    {
        clearCurrentActivity();
        super.onPause();
    }

    /**
     * Clears the application's reference only while it still points to this activity, so a
     * reference set by another activity that resumed in between is kept.
     */
    public void clearCurrentActivity()
    {
        if (equals(JnkApplication.getInstance().currentActivity))
        {
            JnkApplication.getInstance().currentActivity = null;
        }
    }

    @Override
    public void onDestroy()
    {
        // A second call changes nothing once the reference no longer points to this activity.
        clearCurrentActivity();
        super.onDestroy();
    }
}
