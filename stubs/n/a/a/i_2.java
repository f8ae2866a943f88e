// Stand-in for AnyLayer's Layer (obfuscated n.a.a.i_2): the callback types of the dialog layer g_2.
package n.a.a;

import android.animation.Animator;
import android.view.View;

public abstract class i_2 {

    /** AnimatorCreator: the content's show and dismiss animators. */
    public interface m_2 {
        Animator inAnim(View content);

        Animator outAnim(View content);
    }

    /** OnVisibleChangeListener: c when shown, h when dismissed. */
    public interface r {
        void c(g_2 layer);

        void h(g_2 layer);
    }

    /** DataBinder: run on each show, with the content in place. */
    public interface DataBinder {
        void bind(g_2 layer);
    }

    /** OnClickListener of a view in the content. */
    public interface OnClickListener {
        void onClick(g_2 layer, View view);
    }
}
