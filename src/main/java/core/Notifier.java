package core;

/**
 * App events for the screens that listen to them.
 */
public final class Notifier {

    /**
     * A screen listening to app events; it handles none so far.
     */
    public interface Listener {
    }
}
