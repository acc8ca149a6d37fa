/*
 * Inflates a list with an empty-state view and asks the bank for records through the service named
 * by serviceName. It then fills the list with one formatted row per record, taken from the reply
 * array named by listKey. Subclasses set both fields in their constructor, before onCreateView
 * reads them, to list other records.
 */
package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.services.BaseRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import network.ServiceCall;

/**
 * Lists the service requests the customer raised, with their status, as the bank reports them.
 */
public class TrackRequestFragment2 extends Fragment {

    /**
     * The service that lists the records, and the list's key in its reply.
     */
    public String serviceName = "TrackServiceRequest", listKey = "requests";
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track_list, container, false);
        listView = view.findViewById(R.id.lvTrack);
        // The empty view shows while no adapter is set or the adapter has no rows, so it covers
        // both the pending call and a reply with no records.
        listView.setEmptyView(view.findViewById(R.id.tvEmpty));
        // valueOf needs serviceName to match a BaseRequest.Action constant exactly, or it throws
        // IllegalArgumentException.
        ServiceCall.send(this, BaseRequest.SubAction.ServiceRequests, BaseRequest.Action.valueOf(serviceName), reply -> {
            JSONArray records = reply.getJSONObject("responseParameter").getJSONArray(listKey);
            ArrayList<String> rows = new ArrayList<>();
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                // Each row is track_row formatted with the record's id, status, date and
                // description, in that order.
                rows.add(getString(R.string.track_row, record.getString("id"), record.getString("status"),
                        record.getString("date"), record.getString("description")));
            }
            listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        });
        return view;
    }
}
