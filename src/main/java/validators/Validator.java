package validators;

/**
 * One rule for a form field, with the message shown when the field breaks it.
 */
public abstract class Validator {

    public final String message;

    protected Validator(String message) {
        this.message = message;
    }

    public abstract boolean isValid(String text);
}
