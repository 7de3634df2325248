package app.core;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

/**
 * A mutable live data implementation that provides single event delivery.
 * Each value set is only delivered to observers once, preventing duplicate notifications.
 *
 * @param <T> The type of data held by this.
 */
public final class SingleEventLiveData<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");

        // All observers share one pending flag, so only the first to see a value is notified.
        if (hasActiveObservers()) {
            Timber.w("Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, new ObserverWrapper(new Function1() {
            @Override
            public Object invoke(Object value) {
                // compareAndSet clears the flag and delivers in a single step, so a value is
                // delivered only once.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged((T) value);
                }
                return Unit.INSTANCE;
            }
        }));

    }

    @Override
    public void setValue(T value) {
        // The flag must be set before super.setValue dispatches, or the wrapper would skip this
        // value. postValue also ends up here.
        pending.set(true);
        super.setValue(value);
    }
}
