/*
 * Returns an unstarted ObjectAnimator on a view's ALPHA property between two values; the caller
 * starts it.
 */
package app.sdk.core.impl.base.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AlphaAnimations {
    public static Animator alpha(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
    }
}
