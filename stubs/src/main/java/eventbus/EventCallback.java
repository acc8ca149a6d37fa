// Stand-in for the event bus's callback interface: handles one event.
package eventbus;

public interface EventCallback {
    void onEvent(BusEvent event);
}
