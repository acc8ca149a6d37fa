package listeners;

/**
 * Told when the stored installation id changes.
 */
public interface FidChangeListener {
    void onFidChanged();
}
