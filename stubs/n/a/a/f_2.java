// Stand-in for AnyLayer's AnimatorHelper (obfuscated n.a.a.f_2): the in/out animators the dialogs use.
package n.a.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class f_2 {

    /** Fade in. */
    public static Animator a(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
    }

    /** Fade out. */
    public static Animator b(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 0f);
    }

    /** Slide in from the bottom by the view's own height. */
    public static Animator c(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", target.getMeasuredHeight(), 0f);
    }

    /** Slide out to the bottom by the view's own height. */
    public static Animator d(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(), target.getMeasuredHeight());
    }
}
