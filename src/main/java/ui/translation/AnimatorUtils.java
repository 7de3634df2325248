/*
 * Passes a pause listener straight through to the animator's own addPauseListener.
 */
package ui.translation;

import android.animation.Animator;

abstract class AnimatorUtils {
    static void addPauseListener(Animator animator, Animator.AnimatorPauseListener listener) {
        animator.addPauseListener(listener);
    }
}
