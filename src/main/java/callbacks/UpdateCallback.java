package callbacks;

/**
 * Marks the screen that keeps the payee tabs in step when a payee changes.
 */
public interface UpdateCallback {
}
