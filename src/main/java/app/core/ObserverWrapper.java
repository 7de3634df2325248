package app.core;

import androidx.lifecycle.Observer;

import x9.l_2;

import y9.m_2;

/**
 * Adapts a function to Observer. Equality and hash use the wrapped function, so wrappers around
 * the same function compare equal.
 */
final class ObserverWrapper<T> implements Observer<T>, y9.h_2 {

    private final l_2 function;

    ObserverWrapper(l_2 function) {
        m_2.f(function, "function");
        this.function = function;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T t) {
        this.function.invoke(t);
    }

    @Override // y9.h_2
    public final m9.c_2 getFunctionDelegate() {
        return this.function;
    }

    public final boolean equals(Object obj) {
        // Only other Observers that expose a function delegate can be equal.
        if ((obj instanceof Observer) && (obj instanceof y9.h_2)) {
            return m_2.a(getFunctionDelegate(), ((y9.h_2) obj).getFunctionDelegate());
        }
        return false;
    }

    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
