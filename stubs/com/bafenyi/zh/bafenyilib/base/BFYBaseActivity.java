// Stand-in for the vendor app framework's base Activity (com.bafenyi.zh.bafenyilib.base.BFYBaseActivity).
package com.bafenyi.zh.bafenyilib.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the layout from getBaseLayout, binds the ButterKnife views, then calls onPrepareCreate,
 * initBaseView and initAnylayerShow. The bindings are released on destroy.
 */
public abstract class BFYBaseActivity extends AppCompatActivity {
    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();
    private Unbinder unbinder;

    public abstract int getBaseLayout();

    public abstract void onPrepareCreate();

    public abstract void initBaseView(Bundle savedInstanceState);

    public abstract void initAnylayerShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBaseLayout());
        unbinder = ButterKnife.bind(this);
        onPrepareCreate();
        initBaseView(savedInstanceState);
        initAnylayerShow();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * The swipe-to-close gesture switch; the stand-in has no gesture to switch.
     */
    public static class SwipeBackLayout {
        public void setEnableGesture(boolean enable) {
        }
    }
}
