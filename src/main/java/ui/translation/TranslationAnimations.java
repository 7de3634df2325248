package ui.translation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;

abstract class TranslationAnimations {

    /**
     * Creates an animator that translates the view from the start translation to the end translation.
     * If an interrupted animation left an offset in the tag of the values' view, the animation starts
     * from that offset. Returns null when there is nothing to animate.
     */
    static Animator createTranslationAnimator(View view, TransitionValues values,
                                              int sceneRootLocationX, int sceneRootLocationY,
                                              float startTranslationX, float startTranslationY,
                                              float endTranslationX, float endTranslationY,
                                              TimeInterpolator interpolator, Transition transition){

        // Kept so the listener can put the view back here when the transition ends and while the
        // animation is paused.
        final float originalTranslationX = view.getTranslationX();
        final float originalTranslationY = view.getTranslationY();

        // An earlier cancelled run leaves its reached position here. The listener takes and clears
        // this tag, so a later call does not reuse it.
        int[] offset = (int[]) values.view.getTag(TagIds.translateOffset);
        if(offset != null){// re-enter-> start pos is the last offset
            // Turns the saved scene-root position back into a translation. For example, saved 120,
            // sceneRootLocationX 100 and original 10 give a start of 30.
            startTranslationX = offset[0] - sceneRootLocationX + originalTranslationX;
            startTranslationY = offset[1] - sceneRootLocationY + originalTranslationY;
        }
        // The start position in scene-root coordinates. For example, start 50, original 10 and
        // sceneRootLocationX 100 give 140.
        int sceneRootX = Math.round(startTranslationX - originalTranslationX)+sceneRootLocationX;
        int sceneRootY = Math.round(startTranslationY - originalTranslationY)+sceneRootLocationY;

        // Set before the equality check, so the view sits at the start translation even when no
        // animator is returned.
        view.setTranslationX(startTranslationX);
        view.setTranslationY(startTranslationY);

        // Exact float comparison. On a null return no listener is made, so the saved-offset tag
        // stays on the view.
        if(startTranslationX == endTranslationX && startTranslationY == endTranslationY){
            return null;
        }

        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startTranslationX, endTranslationX),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startTranslationY, endTranslationY));

        // Must come after setTranslationX/Y: the listener derives its offsets from the view's
        // current translation.
        TranslationListener listener = new TranslationListener(view, values.view,
                sceneRootX, sceneRootY, originalTranslationX, originalTranslationY);

        // On the transition, so the original translation is restored when the whole transition
        // ends, not just this animator.
        transition.addListener(listener);
        animator.addListener(listener);
        AnimatorUtils.addPauseListener(animator, listener);
        animator.setInterpolator(interpolator);

        return animator;
    }


    /**
     * Restores the original translation on transition end and during pauses. On cancel it saves
     * the reached scene-root position into the tag holder's tag so the next animator resumes from
     * it.
     */
    private static class TranslationListener extends AnimatorListenerAdapter
            implements Transition.TransitionListener {
        private final View view;// actual view for translate effect
        private final View tagHolder;// view whose tag stores the translate offset
        private final int offsetX;// start position minus the view's translation X
        private final int offsetY;
        private final float originalTranslationX;
        private final float originalTranslationY;
        private float pausedTranslationX;
        private float pausedTranslationY;
        private int[] savedOffset;

        TranslationListener(View view, View tagHolder, int sceneRootX, int sceneRootY,
                                   float originalTranslationX, float originalTranslationY){
            this.view = view;
            this.tagHolder = tagHolder;
            // Scene-root position minus the start translation. For example, 140 - round(50) = 90,
            // so offsetX plus a later translation of 30 stores 120.
            offsetX = sceneRootX - Math.round(view.getTranslationX());
            offsetY = sceneRootY - Math.round(view.getTranslationY());
            this.originalTranslationX = originalTranslationX;
            this.originalTranslationY = originalTranslationY;

            // Takes the saved array and clears the tag. A cancel then writes into the same array
            // instead of allocating a new one.
            savedOffset = (int[]) tagHolder.getTag(TagIds.translateOffset);
            if(savedOffset != null){
                tagHolder.setTag(TagIds.translateOffset, null); // remove from tag
            }
        }

        @Override
        public void onTransitionEnd(Transition transition){ // put the view back to its original translation
                                                    // and stop listening
            view.setTranslationX(originalTranslationX);
            view.setTranslationY(originalTranslationY);
            // Removed here because it was added to the transition for this one animator only.
            transition.removeListener(this);
        }

        @Override
        public void onAnimationCancel(Animator animation) {// save the reached offset in the tag
                                                        // when the animation is cancelled
            if(savedOffset == null){
                savedOffset = new int[2];
            }
            // Stored as a scene-root position, so the next run can convert it back against a
            // possibly different original translation.
            savedOffset[0] = Math.round(offsetX + view.getTranslationX());
            savedOffset[1] = Math.round(offsetY + view.getTranslationY());
            tagHolder.setTag(TagIds.translateOffset, savedOffset);
        }

        @Override
        public void onTransitionStart(Transition transition) {

        }

        @Override
        public void onTransitionCancel(Transition transition) {

        }

        @Override
        public void onTransitionPause(Transition transition) {

        }

        @Override
        public void onTransitionResume(Transition transition) {

        }

        @Override
        public void onAnimationPause(Animator animation) {
            // save the translation when animation is paused,
            // move the view back to its original translation
            pausedTranslationX = view.getTranslationX();
            pausedTranslationY = view.getTranslationY();
            // While paused the view shows its original translation. onAnimationResume puts back
            // the captured value.
            view.setTranslationX(originalTranslationX);
            view.setTranslationY(originalTranslationY);
        }

        @Override
        public void onAnimationResume(Animator animation) {
            // restore the translation after pause
            view.setTranslationX(pausedTranslationX);
            view.setTranslationY(pausedTranslationY);
        }

    }
}
