package spinner;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.misanor.kdcc.dashboard.model.AccountModel;

import java.util.ArrayList;

/**
 * A spinner of account numbers; the first entry may be a placeholder. The last argument is taken
 * as the callers pass it and not needed here.
 */
public class AccountSpinnerAdapter extends ArrayAdapter<String> {

    public AccountSpinnerAdapter(Context context, ArrayList<AccountModel> accounts, int unused) {
        super(context, android.R.layout.simple_spinner_dropdown_item);
        for (AccountModel account : accounts) {
            add(account.getAccNum());
        }
    }
}
