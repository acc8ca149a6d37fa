package validators;

import androidx.fragment.app.FragmentActivity;

import com.infrasofttech.rajguru.R;

/**
 * An IFSC is four letters, a zero and six letters or digits, as SBIN0001234.
 */
public class IfscFormatValidator extends Validator {

    public IfscFormatValidator(FragmentActivity activity) {
        super(activity.getString(R.string.str_valid_ifsc_code));
    }

    @Override
    public boolean isValid(String text) {
        return text.trim().toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}");
    }
}
