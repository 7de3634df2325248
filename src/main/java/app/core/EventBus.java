package app.core;

import l8.o_2;

import y9.m_2;

/**
 * All events share one relay; subscribers filter by class.
 */
public final class EventBus {
    private final j7.c_2 publishRelay;

    public EventBus() {
        j7.c_2 relay = j7.b_2.g().d();
        m_2.e(relay, "create<T>().toSerialized()");
        publishRelay = relay;
    }

    /**
     * Subscribers receive only posted events that are instances of eventClass.
     */
    public final <T> o_2 eventsOfType(Class<T> eventClass) {
        m_2.f(eventClass, "eventClass");
        o_2 ofType = publishRelay.ofType(eventClass);
        m_2.e(ofType, "publishRelay.ofType(eventClass)");
        return ofType;
    }

    public final void post(Object event) {
        m_2.f(event, "event");
        publishRelay.accept(event);
    }
}
