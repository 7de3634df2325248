/*
 * Owns one EventBus, created at construction, and returns that same instance on every getEventBus
 * call.
 */
package app.core;

public final class EventBusHolder {
    private final EventBus eventBus;

    public EventBusHolder() {
        this.eventBus = new EventBus();
    }

    public final EventBus getEventBus() {
        return eventBus;
    }
}
