// Stand-in for the event bus's event type; NullCallbackHandler reads nothing from it.
package eventbus;

public final class BusEvent {
}
