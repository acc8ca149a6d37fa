/*
 * Makes no call of its own: it shows the rows handed in under billDetailsList as a plain list,
 * each rendered by the model's toString, with an empty-state view when there are none.
 */
package bbps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.kdccbbps.model.KDCCPayBillDetailsModel;

import java.util.ArrayList;

/**
 * Lists the biller complaints raised, from the "billDetailsList" rows it is given.
 */
public class TrackComplaintFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track_list, container, false);
        ArrayList<KDCCPayBillDetailsModel> rows = requireArguments().getParcelableArrayList("billDetailsList");
        ListView listView = view.findViewById(R.id.lvTrack);
        // The empty view appears when the list has no rows.
        listView.setEmptyView(view.findViewById(R.id.tvEmpty));
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        return view;
    }
}
