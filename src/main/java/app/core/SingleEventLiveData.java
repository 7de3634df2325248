package app.core;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import m9.t_2;

import x9.l_2;

import y9.m_2;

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
        m_2.f(owner, "owner");
        m_2.f(observer, "observer");

        // All observers share one pending flag, so only the first to see a value is notified.
        if (hasActiveObservers()) {
            ra.a_2.a.c("Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, new ObserverWrapper(new l_2() {
            @Override
            public Object invoke(Object value) {
                // compareAndSet clears the flag and delivers in a single step, so a value is
                // delivered only once.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged((T) value);
                }
                return t_2.a;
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
