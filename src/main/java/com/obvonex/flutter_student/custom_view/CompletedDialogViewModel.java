/*
 * Holds two event streams for a completion dialog: postConfirm and postCancel each push
 * Unit.INSTANCE into their own SingleEventLiveData, and observers read those streams through the
 * getters.
 */
package com.obvonex.flutter_student.custom_view;

import androidx.lifecycle.ViewModel;

import app.core.SingleEventLiveData;

import kotlin.Unit;

public final class CompletedDialogViewModel extends ViewModel {

    private final SingleEventLiveData confirmEvent = new SingleEventLiveData();

    private final SingleEventLiveData cancelEvent = new SingleEventLiveData();

    public final void postCancel() {
        // Unit.INSTANCE carries no data, so only the arrival of a value matters to an observer.
        cancelEvent.setValue(Unit.INSTANCE);
    }

    public final void postConfirm() {
        confirmEvent.setValue(Unit.INSTANCE);
    }

    public final SingleEventLiveData getCancelEvent() {
        return cancelEvent;
    }

    public final SingleEventLiveData getConfirmEvent() {
        return confirmEvent;
    }
}
