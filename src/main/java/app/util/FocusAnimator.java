/*
 * Gives a view a focus effect: on gaining focus it grows to 108% on both axes, and on losing focus
 * it shrinks back to 100%. Each change takes 300 ms, plays both axes together and uses a
 * decelerating curve. shake starts an endless up-and-down view Animation, and cancelAnimation
 * stops such a view Animation.
 */
package app.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class FocusAnimator {

    public static void animateFocus(boolean hasFocus, View v) {
        if (hasFocus) {
            scaleUp(v);
        } else {
            scaleDown(v);
        }
    }

    private static void scaleUp(final View view) {
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
        // Any view Animation, such as the shake, is cancelled and cleared first so it does not run
        // alongside the scale animators.
        view.clearAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleYFirstAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.08f);
        scaleYFirstAnimator.setDuration(300);
        scaleYFirstAnimator.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator scaleXFirstAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.08f);
        scaleXFirstAnimator.setDuration(300);
        scaleXFirstAnimator.setInterpolator(new DecelerateInterpolator());

        animatorSet.playTogether(scaleYFirstAnimator, scaleXFirstAnimator);
        animatorSet.start();
    }

    private static void scaleDown(View view) {
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
        view.clearAnimation();

        AnimatorSet animatorSet = new AnimatorSet();
        // Starts from 1.08 whatever the current scale is, so a view that was never scaled up jumps
        // to 1.08 before shrinking.
        ObjectAnimator scaleYFirstAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.08f, 1.0f);
        scaleYFirstAnimator.setDuration(300);
        scaleYFirstAnimator.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator scaleXFirstAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.08f, 1.0f);
        scaleXFirstAnimator.setDuration(300);
        scaleXFirstAnimator.setInterpolator(new DecelerateInterpolator());

        animatorSet.playTogether(scaleYFirstAnimator, scaleXFirstAnimator);
        animatorSet.start();
    }

    public static void cancelAnimation(View v) {
        if (v == null) return;
        // Only a view Animation is affected; property animators started by the focus methods keep
        // running.
        if (v.getAnimation() != null) {
            v.getAnimation().cancel();
            v.clearAnimation();
        }
    }

    public static void shake(View view) {
        // Moves along Y from -10% to +10% of the view's own height, for example from -20 to +20
        // pixels on a 200-pixel view; X stays at 0.
        TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,-0.1f,Animation.RELATIVE_TO_SELF,0.1f);
        // INFINITE repeats forever, reversing every 600 ms, until cancelAnimation or clearAnimation is
        // called.
        translateAnim.setRepeatCount(Animation.INFINITE);
        translateAnim.setRepeatMode(Animation.REVERSE);
        translateAnim.setDuration(600L);
        view.startAnimation(translateAnim);
    }

}
