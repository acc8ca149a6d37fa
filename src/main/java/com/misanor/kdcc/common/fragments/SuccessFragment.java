/*
 * Builds a receipt screen from a SuccessModel passed in its arguments, and can hide the host
 * activity's toolbar for as long as its view lives. onCreateView fills in the title, message,
 * reference and one row per model item, and shows the download and share buttons only when their
 * flags are set; onDestroyView puts the toolbar back. Every button goes through onClick, which
 * turns the pressed button into a SuccessActionTag for the host.
 */
package com.misanor.kdcc.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.utils.Constants;

import listeners.OnSuccessActionListener;

/**
 * The receipt shown after a completed request. Arguments: "keySuccessData" (SuccessModel),
 * "hideToolbar" (the host's toolbar is hidden while it shows), "SHOW_DOWNLOAD" and "SHOW_SHARE".
 * Its buttons reach the host activity as an OnSuccessActionListener.
 */
public class SuccessFragment extends Fragment implements View.OnClickListener {

    public static final String CLASS_NAME = SuccessFragment.class.getName();
    public static final String TAG = CLASS_NAME;

    /**
     * Read again from the arguments on every onCreateView; onClick passes its message to the host.
     */
    public SuccessModel model;
    /**
     * The host's toolbar this receipt hid; it is shown again when the receipt goes.
     */
    public View hiddenToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_success, container, false);
        Bundle args = requireArguments();
        model = args.getParcelable("keySuccessData");
        // The toolbar is remembered only when it was found and hidden, so onDestroyView restores
        // nothing in any other case.
        if (args.getBoolean("hideToolbar")) {
            View toolbar = requireActivity().findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
                hiddenToolbar = toolbar;
            }
        }
        TextView title = view.findViewById(R.id.tvSuccessTitle);
        // A null title falls back to the generic success string, while showTitle alone decides
        // whether the title is visible.
        title.setText(model.title != null ? model.title : getString(R.string.str_success));
        title.setVisibility(model.showTitle ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.tvSuccessMessage)).setText(model.message);
        TextView reference = view.findViewById(R.id.tvSuccessRef);
        reference.setText(getString(R.string.str_reference_no, model.rrn));
        // The reference text is always set but stays hidden when the rrn is null or empty; for
        // example, an rrn of "" gives GONE.
        reference.setVisibility(model.rrn != null && !model.rrn.isEmpty() ? View.VISIBLE : View.GONE);
        LinearLayout rows = view.findViewById(R.id.llSuccessRows);
        // Rows are added in the model's list order, each formatted through str_success_row from
        // its field's fixed label and its value.
        for (SuccessModel.FieldItem item : model.items) {
            TextView row = (TextView) inflater.inflate(R.layout.item_success_row, rows, false);
            row.setText(getString(R.string.str_success_row, item.field.label, item.value));
            rows.addView(row);
        }
        view.findViewById(R.id.btnDone).setOnClickListener(this);
        View download = view.findViewById(R.id.btnDownload);
        download.setVisibility(args.getBoolean("SHOW_DOWNLOAD") ? View.VISIBLE : View.GONE);
        download.setOnClickListener(this);
        View share = view.findViewById(R.id.btnShare);
        share.setVisibility(args.getBoolean("SHOW_SHARE") ? View.VISIBLE : View.GONE);
        share.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Running here brings the toolbar back as soon as the view goes, including when the
        // fragment stays on the back stack and only its view is destroyed.
        if (hiddenToolbar != null) {
            hiddenToolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // btnDownload maps to DOWNLOAD, btnShare to SHARE, and any other id, such as btnDone, to
        // CANCEL; if the activity is not an OnSuccessActionListener, the click does nothing.
        Constants.SuccessActionTag tag = v.getId() == R.id.btnDownload ? Constants.SuccessActionTag.DOWNLOAD
                : v.getId() == R.id.btnShare ? Constants.SuccessActionTag.SHARE : Constants.SuccessActionTag.CANCEL;
        if (getActivity() instanceof OnSuccessActionListener) {
            ((OnSuccessActionListener) getActivity()).onSuccessAction(tag, model.message);
        }
    }
}
