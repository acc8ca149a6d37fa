/*
 * Empty registration object that EventRegistry.register returns once it has stored a listener.
 */
package app.analytics.events;

public final class ListenerHandle implements AnalyticsListener.Registration
{
}
