package validation;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

import app.accountdetails.TextUtils2;
import validators.Validator;

/**
 * A form field with its rules; the first rule it breaks puts its message on the field.
 */
public class ValidatorWrapper {

    public final TextInputEditText field;
    public final ArrayList<Validator> validators = new ArrayList<>();

    public ValidatorWrapper(TextInputEditText field) {
        this.field = field;
    }

    public void addValidator(Validator validator) {
        validators.add(validator);
    }

    public boolean validate() {
        for (Validator validator : validators) {
            if (!validator.isValid(TextUtils2.getFieldText(field))) {
                field.setError(validator.message);
                return false;
            }
        }
        return true;
    }
}
