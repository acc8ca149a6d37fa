package validation;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * A form's fields and their rules: addField adds a field, validate checks them all and tells whether
 * every one passed (each failing field shows its message).
 */
public class FormValidator {

    public final ArrayList<ValidatorWrapper> fields = new ArrayList<>();

    public FormValidator(FragmentActivity activity) {
    }

    public void addField(ValidatorWrapper field) {
        fields.add(field);
    }

    public boolean validate() {
        boolean valid = true;
        for (ValidatorWrapper field : fields) {
            valid &= field.validate();
        }
        return valid;
    }
}
