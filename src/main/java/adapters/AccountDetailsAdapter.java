package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.account.model.AccDetails;
import com.misanor.kdcc.common.services.BaseRequest;

import java.util.List;

/**
 * Rows of the account details list. The MMID row offers Generate while the account has no MMID
 * ("-") and Cancel while it has one; both reach the listener, as does a tap on a masked limit row.
 */
public class AccountDetailsAdapter extends RecyclerView.Adapter<AccountDetailsAdapter.Holder> {

    /**
     * Hears the MMID row's actions, "GENERATE" or "CANCEL", and a masked limit row's tap, which
     * asks for the account's limits.
     */
    public interface OnDetailClickListener {
        void handleMmidAction(String action);

        void sendAccountRequest(BaseRequest.SubAction subAction, BaseRequest.Action action, String serviceName);
    }

    public final Context context;
    public final List<AccDetails> details;
    public OnDetailClickListener listener;

    public AccountDetailsAdapter(Context context, List<AccDetails> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_account_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AccDetails row = details.get(position);
        holder.label.setText(row.label);
        holder.value.setText(row.value);
        boolean mmidRow = row.label.equalsIgnoreCase(context.getString(R.string.str_mmid));
        boolean noMmid = "-".equals(row.value);
        holder.generate.setVisibility(mmidRow && noMmid ? View.VISIBLE : View.GONE);
        holder.cancel.setVisibility(mmidRow && !noMmid ? View.VISIBLE : View.GONE);
        holder.generate.setOnClickListener(v -> listener.handleMmidAction("GENERATE"));
        holder.cancel.setOnClickListener(v -> listener.handleMmidAction("CANCEL"));
        holder.itemView.setOnClickListener(!"₹ XXXX".equals(row.value) ? null : v -> listener.sendAccountRequest(
                BaseRequest.SubAction.BalanceEnquiryService, BaseRequest.Action.BalanceEnquiryService, "BalanceEnquiryService"));
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView label, value, generate, cancel;

        public Holder(View view) {
            super(view);
            label = view.findViewById(R.id.tvLabel);
            value = view.findViewById(R.id.tvValue);
            generate = view.findViewById(R.id.tvMmidGenerate);
            cancel = view.findViewById(R.id.tvMmidCancel);
        }
    }
}
