/*
 * Delivers arbitrary event objects to subscribers, each of which receives only the events of one
 * class. post pushes into one shared relay, and eventsOfType filters that same relay.
 */
package app.core;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

public final class EventBus {
    private final Relay publishRelay;

    public EventBus() {
        // toSerialized lets several threads call post at once. A PublishRelay replays nothing, so
        // subscribers see only events posted after they subscribe.
        Relay relay = PublishRelay.create().toSerialized();
        Intrinsics.checkNotNullExpressionValue(relay, "create<T>().toSerialized()");
        publishRelay = relay;
    }

    public final <T> Observable eventsOfType(Class<T> eventClass) {
        Intrinsics.checkNotNullParameter(eventClass, "eventClass");
        // ofType also matches subclasses, so asking for a parent class receives its subtypes'
        // events too.
        Observable ofType = publishRelay.ofType(eventClass);
        Intrinsics.checkNotNullExpressionValue(ofType, "publishRelay.ofType(eventClass)");
        return ofType;
    }

    public final void post(Object event) {
        Intrinsics.checkNotNullParameter(event, "event");
        publishRelay.accept(event);
    }
}
