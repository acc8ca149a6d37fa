/*
 * A rule that passes only when the text keeps some character after trim strips leading and
 * trailing whitespace.
 */
package validators;

import androidx.fragment.app.FragmentActivity;

/**
 * The field must not be blank.
 */
public class RequiredFieldValidator extends Validator {

    public RequiredFieldValidator(FragmentActivity activity, String message) {
        super(message);
    }

    @Override
    public boolean isValid(String text) {
        return !text.trim().isEmpty();
    }
}
