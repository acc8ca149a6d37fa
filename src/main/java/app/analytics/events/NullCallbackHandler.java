package app.analytics.events;

import java.util.Objects;

import eventbus.BusEvent;
import eventbus.EventCallback;

/**
 * Has no state, so the single INSTANCE can be shared.
 */
public final class NullCallbackHandler implements EventCallback
{
    public static final NullCallbackHandler INSTANCE = new NullCallbackHandler();

    // Ignores the event.
    @Override
    public final void onEvent(BusEvent event)
    {
        // A null event fails here.
        Objects.requireNonNull(event);
    }
}
