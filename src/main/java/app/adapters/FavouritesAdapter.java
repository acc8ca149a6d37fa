/*
 * Shows each label in the single-TextView row layout and passes a tap to clickListener along with
 * that label. clickListener must be set before any row is tapped. The row view is itself the
 * label, so the holder keeps it directly.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.rajguru.R;

import java.util.ArrayList;

/**
 * The favourite shortcuts, one label a row; tapping one reaches the click listener.
 */
public class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.Holder> {

    /**
     * Hears the shortcut tapped, by its label.
     */
    public interface OnItemClickListener {
        void onItemClick(String label);
    }

    public final Context context;
    public final ArrayList<String> labels;
    public OnItemClickListener clickListener;

    /**
     * The given list is kept, not copied, so later changes to it show once the adapter is
     * notified.
     */
    public FavouritesAdapter(Context context, ArrayList<String> labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the root view of item_success_row to be a TextView.
        return new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.item_success_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String label = labels.get(position);
        holder.label.setText(label);
        // The label is captured at bind time, so a recycled holder reports the label it was last
        // bound with.
        holder.label.setOnClickListener(v -> clickListener.onItemClick(label));
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView label;

        public Holder(TextView label) {
            super(label);
            this.label = label;
        }
    }
}
