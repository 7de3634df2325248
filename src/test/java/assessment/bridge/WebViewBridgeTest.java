/*
 * Checks the web app bridge, the view model factory and the save result wrapper. Each
 * WebViewBridge method posts one WebViewEvent on the bus it was given, with its arguments placed
 * in fixed slots. ViewModelFactory builds a view model by passing its repository to the model's
 * constructor. SaveAssessmentResult exposes the status and error of the Resource it wraps.
 */
package assessment.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.core.EventBusHolder;
import app.core.Resource;
import app.core.ResourceStatus;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import data.AssessmentRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class WebViewBridgeTest {
    /**
     * Builds an event that carries only a type, with all six other slots null.
     */
    private static WebViewEvent event(WebViewEventType type) {
        return new WebViewEvent(type, null, null, null, null, null, null);
    }

    @Test
    public void eachWebAppCallPostsOneEventOfItsType() {
        EventBusHolder holder = new EventBusHolder();
        List<Object> events = new ArrayList<>();
        holder.getEventBus().eventsOfType(WebViewEvent.class).subscribe(events::add);
        // The subscriber is added before any call, so the list records each posted event in call
        // order.
        WebViewBridge bridge = new WebViewBridge(holder.getEventBus());

        // Save calls place their second argument in the second slot and their first in the fourth;
        // for example, autoSaveAssessment("item-1", "r1") posts AUTO_SAVE_ASSESSMENT with r1,
        // null, item-1, then nulls.
        bridge.autoSaveAssessment("item-1", "r1");
        bridge.saveAndExitAssessment("item-2", "r2");
        bridge.saveAndSubmitAssessment("item-3", "r3");
        bridge.saveAssessment("item-4", "r4");
        // A session string goes in the third slot.
        bridge.saveAssessmentSession("session");
        // An error message goes in the fifth slot, while a submitted answer shares the second slot
        // with the save calls.
        bridge.showGetAssessmentError("not found");
        bridge.submitAnswer("answer");
        bridge.disablePrevButton();
        bridge.enablePrevButton();
        bridge.finishAssessment();
        bridge.finishedLoading();
        bridge.hideInitProgress();
        bridge.hideNextButton();
        bridge.hideSaveAndExitProgress();
        bridge.hideSaveAndSubmitProgress();
        bridge.hideSubmitButton();
        bridge.showAssessmentFinish();
        bridge.showAutoSaveAnswerSuccess();
        bridge.showInitProgress();
        bridge.showNextButton();
        bridge.showSaveAndExitAssessmentError();
        bridge.showSaveAndSubmitError();
        bridge.showSaveAndSubmitProgress();
        bridge.showSaveAndSubmitSuccess();
        // Method and event names do not always match; for example, showSaveAnswerError posts
        // SAVE_ANSWER_ERROR and showInitProgress posts SHOW_INIT.
        bridge.showSaveAnswerError();
        bridge.showSaveAnswerSuccess();
        bridge.showSubmitButton();
        bridge.startAutoSave();

        // The whole list is compared with equals against fresh instances, so WebViewEvent compares
        // by value, and each event must match in type, every slot and position.
        assertEquals(List.of(
                new WebViewEvent(WebViewEventType.AUTO_SAVE_ASSESSMENT, "r1", null, "item-1", null, null, null),
                new WebViewEvent(WebViewEventType.SAVE_AND_EXIT_ASSESSMENT, "r2", null, "item-2", null, null, null),
                new WebViewEvent(WebViewEventType.SAVE_AND_SUBMIT_ASSESSMENT, "r3", null, "item-3", null, null, null),
                new WebViewEvent(WebViewEventType.SAVE_ASSESSMENT, "r4", null, "item-4", null, null, null),
                new WebViewEvent(WebViewEventType.SAVE_SESSION, null, "session", null, null, null, null),
                new WebViewEvent(WebViewEventType.GET_ASSESSMENT_ERROR, null, null, null, "not found", null, null),
                new WebViewEvent(WebViewEventType.SUBMIT_ANSWER, "answer", null, null, null, null, null),
                event(WebViewEventType.DISABLE_PREV_BUTTON),
                event(WebViewEventType.ENABLE_PREV_BUTTON),
                event(WebViewEventType.FINISH_ASSESSMENT),
                event(WebViewEventType.FINISH_LOADING),
                event(WebViewEventType.HIDE_INIT),
                event(WebViewEventType.HIDE_NEXT_BUTTON),
                event(WebViewEventType.HIDE_SAVE_AND_EXIT_PROGRESS),
                event(WebViewEventType.HIDE_SAVE_AND_SUBMIT_PROGRESS),
                event(WebViewEventType.HIDE_SUBMIT_BUTTON),
                event(WebViewEventType.SHOW_ASSESSMENT_FINISH),
                event(WebViewEventType.SHOW_AUTO_SAVE_ANSWER_SUCCESS),
                event(WebViewEventType.SHOW_INIT),
                event(WebViewEventType.SHOW_NEXT_BUTTON),
                event(WebViewEventType.SHOW_SAVE_AND_EXIT_ASSESSMENT_ERROR),
                event(WebViewEventType.SHOW_SAVE_AND_SUBMIT_ERROR),
                event(WebViewEventType.SHOW_SAVE_AND_SUBMIT_PROGRESS),
                event(WebViewEventType.SHOW_SAVE_AND_SUBMIT_SUCCESS),
                event(WebViewEventType.SAVE_ANSWER_ERROR),
                event(WebViewEventType.SAVE_ANSWER_SUCCESS),
                event(WebViewEventType.SHOW_SUBMIT_BUTTON),
                event(WebViewEventType.START_AUTO_SAVE)), events);
    }

    /**
     * The model has only a constructor that takes the repository, so the factory must supply it.
     */
    public static final class AssessmentViewModel extends ViewModel {
        final AssessmentRepository repository;

        public AssessmentViewModel(AssessmentRepository repository) {
            this.repository = repository;
        }
    }

    @Test
    public void theFactoryHandsItsRepositoryToTheModel() {
        AssessmentRepository repository = new AssessmentRepository();
        // The provider asks the factory to create the model, and the same repository instance
        // comes back inside it.
        ViewModelProvider provider = new ViewModelProvider(new ViewModelStore(), new ViewModelFactory(repository));

        assertSame(repository, provider.get(AssessmentViewModel.class).repository);
    }

    @Test
    public void aSaveResultCarriesTheResourcesStatusAndError() {
        IllegalStateException failure = new IllegalStateException("offline");
        // The second argument may be null, as in the loading result.
        SaveAssessmentResult saved = new SaveAssessmentResult(Resource.Companion.success("ok"), 1);
        SaveAssessmentResult failed = new SaveAssessmentResult(Resource.Companion.error(failure), 2);
        SaveAssessmentResult loading = new SaveAssessmentResult(Resource.Companion.loading(), null);

        // getPayload returns the Resource's status, not its data: a success resource gives
        // SUCCESS, while its data "ok" stays on the Resource.
        assertEquals(ResourceStatus.SUCCESS, saved.getPayload());
        assertEquals("ok", Resource.Companion.success("ok").getData());
        assertNull(saved.getError());
        assertEquals(ResourceStatus.ERROR, failed.getPayload());
        // An error resource hands back the very throwable it was given, while success and loading
        // give no error.
        assertSame(failure, failed.getError());
        assertEquals(ResourceStatus.LOADING, loading.getPayload());
        assertNull(loading.getError());
    }
}
