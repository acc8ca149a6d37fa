package androidx.appcompat.widget;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import validation.ValidatorWrapper;

/**
 * A form's fields and their rules: c adds a field, g checks them all and tells whether every one
 * passed (each failing field shows its message).
 */
public class u_2 {

    public final ArrayList<ValidatorWrapper> fields = new ArrayList<>();

    public u_2(FragmentActivity activity) {
    }

    public void c(ValidatorWrapper field) {
        fields.add(field);
    }

    public boolean g() {
        boolean valid = true;
        for (ValidatorWrapper field : fields) {
            valid &= field.validate();
        }
        return valid;
    }
}
