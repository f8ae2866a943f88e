// Stand-in for AnyLayer's DialogLayer (obfuscated n.a.a.g_2): a dialog layer on android.app.Dialog.
package n.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A full-screen, transparent Dialog whose root shows the background colour and holds the content
 * layout at the set gravity. A tap on the background (outside the content) and the back key
 * dismiss unless turned off. Dismissing runs the out animator first, then closes the Dialog;
 * {@link #m()} answers false from the moment {@link #j()} is called.
 */
public class g_2 extends i_2 {

    private final Context context;
    private int layoutId;
    private int gravity = -1;
    private Integer backgroundColor;
    private int backgroundResource;
    private boolean cancelOnBack = true;
    private boolean cancelOnTouchOutside = true;
    private m_2 animatorCreator;
    private r visibleListener;
    private final List<DataBinder> binders = new ArrayList<>();
    /** Click actions by view id. */
    private final Map<Integer, List<Click>> clicks = new LinkedHashMap<>();

    private Dialog dialog;
    private FrameLayout root;
    private View content;
    private boolean shown;
    private Animator inAnimator;
    private Animator outAnimator;

    private g_2(Context context) {
        this.context = context;
    }

    /** AnyLayer.dialog(context). */
    public static g_2 u(Context context) {
        return new g_2(context);
    }

    /** contentView(layoutId). */
    public g_2 h(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** gravity of the content; centre when not set and the layout sets none. */
    public g_2 l(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** backgroundColorInt. */
    public g_2 a(int colorInt) {
        backgroundColor = colorInt;
        return this;
    }

    /** backgroundColorRes. */
    public g_2 b(int colorRes) {
        backgroundColor = context.getColor(colorRes);
        return this;
    }

    /** backgroundResource (a drawable or colour resource). */
    public g_2 c(int resId) {
        backgroundColor = null;
        backgroundResource = resId;
        return this;
    }

    /** cancelableOnClickKeyBack. */
    public g_2 e(boolean cancelable) {
        cancelOnBack = cancelable;
        return this;
    }

    /** cancelableOnTouchOutside. */
    public g_2 f(boolean cancelable) {
        cancelOnTouchOutside = cancelable;
        return this;
    }

    /** contentAnimator. */
    public g_2 g(m_2 creator) {
        animatorCreator = creator;
        return this;
    }

    /** bindData: the binder runs on each show. */
    public g_2 d(DataBinder binder) {
        binders.add(binder);
        return this;
    }

    /** onClick(id, listener). */
    public g_2 n(int id, OnClickListener listener) {
        return click(listener, false, id);
    }

    /** onClick(listener, ids). */
    public g_2 o(OnClickListener listener, int... ids) {
        return click(listener, false, ids);
    }

    /** onClickToDismiss(id, listener): the listener runs, then the layer is dismissed. */
    public g_2 p(int id, OnClickListener listener) {
        return click(listener, true, id);
    }

    /** onClickToDismiss(ids). */
    public g_2 q(int... ids) {
        return click(null, true, ids);
    }

    /** onVisibleChangeListener. */
    public g_2 s(r listener) {
        visibleListener = listener;
        return this;
    }

    /** show: shows the Dialog, runs the binders, then the show listener and the in animator. */
    public void t() {
        if (shown) {
            return;
        }
        shown = true;
        if (outAnimator != null) {
            outAnimator.cancel();
        }
        if (dialog == null) {
            create();
        }
        dialog.show();
        for (DataBinder binder : binders) {
            binder.bind(this);
        }
        if (visibleListener != null) {
            visibleListener.c(this);
        }
        if (animatorCreator != null) {
            content.post(() -> {
                if (!shown) {
                    return;
                }
                inAnimator = animatorCreator.inAnim(content);
                if (inAnimator != null) {
                    inAnimator.start();
                }
            });
        }
    }

    /** dismiss: runs the out animator, then closes the Dialog and calls the dismiss listener. */
    public void j() {
        if (!shown) {
            return;
        }
        shown = false;
        if (inAnimator != null) {
            inAnimator.cancel();
        }
        // Without an animator creator the content appears and closes with no animation, and the
        // background never fades; AnyLayer's DialogLayer animates both content and background by
        // default.
        outAnimator = animatorCreator == null ? null : animatorCreator.outAnim(content);
        if (outAnimator == null) {
            close();
            return;
        }
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!shown) {
                    close();
                }
            }
        });
        outAnimator.start();
    }

    /** isShow. */
    public boolean m() {
        return shown;
    }

    /** getView(id) in the content; null before the first show. */
    @SuppressWarnings("unchecked")
    public <V extends View> V k(int id) {
        return content == null ? null : (V) content.findViewById(id);
    }

    private void close() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (visibleListener != null) {
            visibleListener.h(this);
        }
    }

    private g_2 click(OnClickListener listener, boolean dismiss, int... ids) {
        for (int id : ids) {
            List<Click> actions = clicks.get(id);
            if (actions == null) {
                actions = new ArrayList<>();
                clicks.put(id, actions);
            }
            actions.add(new Click(listener, dismiss));
        }
        if (content != null) {
            applyClicks();
        }
        return this;
    }

    private void applyClicks() {
        for (Map.Entry<Integer, List<Click>> entry : clicks.entrySet()) {
            View view = content.findViewById(entry.getKey());
            if (view == null) {
                continue;
            }
            List<Click> actions = entry.getValue();
            view.setOnClickListener(v -> {
                boolean dismiss = false;
                for (Click action : actions) {
                    if (action.listener != null) {
                        action.listener.onClick(this, v);
                    }
                    dismiss |= action.dismiss;
                }
                if (dismiss) {
                    j();
                }
            });
        }
    }

    private void create() {
        // The layer lives in a separate Dialog window; AnyLayer's DialogLayer instead adds its
        // views to the Activity's decor view.
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                if (cancelOnBack) {
                    j();
                }
            }
        };
        root = new FrameLayout(context);
        if (backgroundColor != null) {
            root.setBackgroundColor(backgroundColor);
        } else if (backgroundResource != 0) {
            root.setBackgroundResource(backgroundResource);
        }
        root.setOnClickListener(v -> {
            if (cancelOnTouchOutside) {
                j();
            }
        });
        // Inflated with the caller's context, so the content gets the app's theme.
        content = LayoutInflater.from(context).inflate(layoutId, root, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        if (gravity != -1) {
            params.gravity = gravity;
        } else if (params.gravity == -1) {
            params.gravity = Gravity.CENTER;
        }
        // Taps on the content itself do not reach the background.
        content.setClickable(true);
        root.addView(content, params);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        applyClicks();
    }

    /** A click action: a listener (may be null) and whether the click dismisses. */
    private static final class Click {
        final OnClickListener listener;
        final boolean dismiss;

        Click(OnClickListener listener, boolean dismiss) {
            this.listener = listener;
            this.dismiss = dismiss;
        }
    }
}
