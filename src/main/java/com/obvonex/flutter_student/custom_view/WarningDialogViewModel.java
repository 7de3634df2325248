/*
 * Carries dialog results for a specific item: postConfirmResult and postCancelResult push the item
 * id into separate SingleEventLiveData streams, so observers learn both the choice and which item
 * it concerns.
 */
package com.obvonex.flutter_student.custom_view;

import androidx.lifecycle.ViewModel;

import app.core.SingleEventLiveData;

public final class WarningDialogViewModel extends ViewModel {

    private final SingleEventLiveData confirmResult = new SingleEventLiveData();

    private final SingleEventLiveData cancelResult = new SingleEventLiveData();

    public final void postCancelResult(int itemId) {
        // The int is boxed to an Integer to serve as the event value.
        cancelResult.setValue(itemId);
    }

    public final void postConfirmResult(int itemId) {
        confirmResult.setValue(itemId);
    }

    public final SingleEventLiveData getCancelResult() {
        return cancelResult;
    }

    public final SingleEventLiveData getConfirmResult() {
        return confirmResult;
    }
}
