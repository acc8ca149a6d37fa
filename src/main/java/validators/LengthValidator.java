package validators;

import androidx.fragment.app.FragmentActivity;

/**
 * The field must have exactly the given number of characters.
 */
public class LengthValidator extends Validator {

    public final int length;

    public LengthValidator(FragmentActivity activity, int length, String message) {
        super(message);
        this.length = length;
    }

    @Override
    public boolean isValid(String text) {
        return text.trim().length() == length;
    }
}
