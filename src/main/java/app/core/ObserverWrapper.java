/*
 * Adapts a Kotlin Function1 to a LiveData Observer: onChanged forwards each value to the function
 * and ignores its return value. Equality and hashing go through the wrapped function, so two
 * wrappers around one function count as the same observer.
 */
package app.core;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class ObserverWrapper<T> implements Observer<T>, FunctionAdapter {

    private final Function1 function;

    ObserverWrapper(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T t) {
        this.function.invoke(t);
    }

    @Override // FunctionAdapter
    public final Function getFunctionDelegate() {
        return this.function;
    }

    public final boolean equals(Object obj) {
        // Any other Observer that is also a FunctionAdapter is compared by its delegate, not only
        // other ObserverWrapper instances.
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
