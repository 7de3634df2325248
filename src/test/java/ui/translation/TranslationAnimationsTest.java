/*
 * Tests TranslationAnimations.createTranslationAnimator with scene-root position 100, 200 and
 * movement along X only. It checks that no animator is made when start and end match. It also
 * checks how pause, resume and cancel keep the view's translation, and how an int pair stored in a
 * view tag hands a cancelled position to the next run. The transition's end listeners restore the
 * translation the view had beforehand.
 */
package ui.translation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.animation.Animator;
import android.app.Activity;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranslationAnimationsTest {
    private final View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
    private final Transition transition = new Fade();

    private Animator animate(float startX, float endX) {
        TransitionValues values = new TransitionValues(view);
        // Scene-root left and top are 100 and 200, and Y stays 0 at both ends.
        return TranslationAnimations.createTranslationAnimator(view, values, 100, 200, startX, 0f, endX, 0f,
                new LinearInterpolator(), transition);
    }

    @Test
    public void withNothingToMoveTheViewIsPlacedAndNoAnimatorIsMade() {
        // With equal start and end, the view is moved to the start and null is returned.
        assertNull(animate(30f, 30f));
        assertEquals(30f, view.getTranslationX(), 0f);
    }

    @Test
    public void aCancelledRunLeavesItsPositionForTheNextAndTheEndRestoresTheView() {
        // The view's own translation before any animation; the later steps restore it.
        view.setTranslationX(10f);
        Animator animator = animate(50f, 150f);
        assertNotNull(animator);
        // Making the animator already places the view at its start.
        assertEquals(50f, view.getTranslationX(), 0f);

        animator.start();
        view.setTranslationX(80f);
        animator.pause();
        // Pause puts back the original 10, and resume restores the 80 in effect when paused.
        assertEquals(10f, view.getTranslationX(), 0f);
        animator.resume();
        assertEquals(80f, view.getTranslationX(), 0f);
        animator.cancel();
        // scene-root position: 100 + (80 - 10)
        assertArrayEquals(new int[] {170, 200}, (int[]) view.getTag(TagIds.translateOffset));

        view.setTranslationX(10f);
        // The tag overrides the 0 given here: the saved 170 minus the left of 100, plus the view's
        // current 10, places the view at 80. Reading the tag also clears it.
        Animator next = animate(0f, 150f);
        assertEquals(80f, view.getTranslationX(), 0f);
        assertNull(view.getTag(TagIds.translateOffset));
        next.start();
        // Ending the animator and then running the transition's end listeners returns the view to
        // the 10 it had before this run.
        next.end();
        for (Transition.TransitionListener listener : listenersOf(transition)) {
            listener.onTransitionEnd(transition);
        }
        assertEquals(10f, view.getTranslationX(), 0f);
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<Transition.TransitionListener> listenersOf(Transition transition) {
        try {
            java.lang.reflect.Field field = Transition.class.getDeclaredField("mListeners");
            field.setAccessible(true);
            return new java.util.ArrayList<>((java.util.List<Transition.TransitionListener>) field.get(transition));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
