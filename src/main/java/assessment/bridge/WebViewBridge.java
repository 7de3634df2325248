/*
 * Receives calls from JavaScript running in a WebView and turns each call into a WebViewEvent
 * posted on the shared event bus, so native code reacts by subscribing to the bus rather than
 * being called directly. Every method posts exactly one event and returns nothing to the page.
 * Methods with string arguments reject null before posting, and the bit mask passed to
 * WebViewEvent nulls every field that the call does not supply. No state is kept beyond the bus
 * reference.
 */
package assessment.bridge;

import android.webkit.JavascriptInterface;

import app.core.EventBus;
import kotlin.jvm.internal.Intrinsics;

/**
 * Interface to communicate with the assessment WebApp.
 *
 * The methods are called by the WebApp and post a {@link WebViewEvent} on the event bus.
 */
public final class WebViewBridge {
    /**
     * This is the single outlet for all events; the bridge only posts to it and never reads from
     * it.
     */
    private final EventBus eventBus;

    public WebViewBridge(EventBus eventBus) {
        Intrinsics.checkNotNullParameter(eventBus, "eventBus");
        this.eventBus = eventBus;
    }

    @JavascriptInterface
    public final void autoSaveAssessment(String itemReference, String response) {
        // Null arguments from script throw here, and no event is posted.
        Intrinsics.checkNotNullParameter(itemReference, "itemReference");
        Intrinsics.checkNotNullParameter(response, "response");
        // Mask 116 is 4+16+32+64, which nulls the session, error message, question index and
        // missing count, so the event carries only the response and the item reference.
        this.eventBus.post(new WebViewEvent(WebViewEventType.AUTO_SAVE_ASSESSMENT, response, null, itemReference, null, null, null, 116, null));
    }

    @JavascriptInterface
    public final void saveAndExitAssessment(String itemReference, String response) {
        Intrinsics.checkNotNullParameter(itemReference, "itemReference");
        Intrinsics.checkNotNullParameter(response, "response");
        // This uses the same mask 116 and payload as autoSaveAssessment, and only the event type
        // differs, so subscribers must switch on getType to tell the save variants apart.
        this.eventBus.post(new WebViewEvent(WebViewEventType.SAVE_AND_EXIT_ASSESSMENT, response, null, itemReference, null, null, null, 116, null));
    }

    @JavascriptInterface
    public final void saveAndSubmitAssessment(String itemReference, String response) {
        Intrinsics.checkNotNullParameter(itemReference, "itemReference");
        Intrinsics.checkNotNullParameter(response, "response");
        this.eventBus.post(new WebViewEvent(WebViewEventType.SAVE_AND_SUBMIT_ASSESSMENT, response, null, itemReference, null, null, null, 116, null));
    }

    @JavascriptInterface
    public final void saveAssessment(String itemReference, String response) {
        Intrinsics.checkNotNullParameter(itemReference, "itemReference");
        Intrinsics.checkNotNullParameter(response, "response");
        this.eventBus.post(new WebViewEvent(WebViewEventType.SAVE_ASSESSMENT, response, null, itemReference, null, null, null, 116, null));
    }

    @JavascriptInterface
    public final void saveAssessmentSession(String assessmentSession) {
        Intrinsics.checkNotNullParameter(assessmentSession, "assessmentSession");
        // Mask 122 is 2+8+16+32+64, which leaves assessmentSession as the only field set besides
        // the type.
        this.eventBus.post(new WebViewEvent(WebViewEventType.SAVE_SESSION, null, assessmentSession, null, null, null, null, 122, null));
    }

    @JavascriptInterface
    public final void showGetAssessmentError(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // Mask 110 is 2+4+8+32+64, so only errorMessage is kept and the message travels in that
        // field alone.
        this.eventBus.post(new WebViewEvent(WebViewEventType.GET_ASSESSMENT_ERROR, null, null, null, message, null, null, 110, null));
    }

    @JavascriptInterface
    public final void submitAnswer(String userResponse) {
        Intrinsics.checkNotNullParameter(userResponse, "userResponse");
        // Mask 124 is 4+8+16+32+64, so the answer goes into userResponse, the same field the save
        // calls use for their response.
        this.eventBus.post(new WebViewEvent(WebViewEventType.SUBMIT_ANSWER, userResponse, null, null, null, null, null, 124, null));
    }

    /**
     * The methods from here down take no arguments and each posts a bare event of its matching
     * type.
     */
    @JavascriptInterface
    public final void disablePrevButton() {
        // Mask 126 sets every bit from 2 to 64, so all optional fields are null and only the type
        // carries meaning.
        this.eventBus.post(new WebViewEvent(WebViewEventType.DISABLE_PREV_BUTTON, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void enablePrevButton() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.ENABLE_PREV_BUTTON, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void finishAssessment() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.FINISH_ASSESSMENT, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void finishedLoading() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.FINISH_LOADING, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void hideInitProgress() {
        // SHOW_INIT and HIDE_INIT are separate event types, and nothing here pairs them, so
        // matching a show with its hide is up to the subscribers.
        this.eventBus.post(new WebViewEvent(WebViewEventType.HIDE_INIT, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void hideNextButton() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.HIDE_NEXT_BUTTON, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void hideSaveAndExitProgress() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.HIDE_SAVE_AND_EXIT_PROGRESS, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void hideSaveAndSubmitProgress() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.HIDE_SAVE_AND_SUBMIT_PROGRESS, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void hideSubmitButton() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.HIDE_SUBMIT_BUTTON, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void showAssessmentFinish() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.SHOW_ASSESSMENT_FINISH, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void showAutoSaveAnswerSuccess() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.SHOW_AUTO_SAVE_ANSWER_SUCCESS, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void showInitProgress() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.SHOW_INIT, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void showNextButton() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.SHOW_NEXT_BUTTON, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void showSaveAndExitAssessmentError() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.SHOW_SAVE_AND_EXIT_ASSESSMENT_ERROR, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void showSaveAndSubmitError() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.SHOW_SAVE_AND_SUBMIT_ERROR, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void showSaveAndSubmitProgress() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.SHOW_SAVE_AND_SUBMIT_PROGRESS, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void showSaveAndSubmitSuccess() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.SHOW_SAVE_AND_SUBMIT_SUCCESS, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void showSaveAnswerError() {
        // These event type constants drop the SHOW_ prefix that the method names carry, so a
        // search by method name will not find them.
        this.eventBus.post(new WebViewEvent(WebViewEventType.SAVE_ANSWER_ERROR, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void showSaveAnswerSuccess() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.SAVE_ANSWER_SUCCESS, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void showSubmitButton() {
        this.eventBus.post(new WebViewEvent(WebViewEventType.SHOW_SUBMIT_BUTTON, null, null, null, null, null, null, 126, null));
    }

    @JavascriptInterface
    public final void startAutoSave() {
        // Like the other argument-free calls, this posts once per script invocation, so repeated
        // calls from the page post repeated events that are equal to each other.
        this.eventBus.post(new WebViewEvent(WebViewEventType.START_AUTO_SAVE, null, null, null, null, null, null, 126, null));
    }
}
