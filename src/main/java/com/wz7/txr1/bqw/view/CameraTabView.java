/*
 * Builds the three text tabs in code, in the order of the TAB_ constants, so a child's index is
 * also its tab number. No tab is highlighted until select runs, either from a tap or from the
 * owner.
 */
package com.wz7.txr1.bqw.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wz7.txr1.bqw.R;

/**
 * The camera's mode tabs in one row: single shot, multi shot and text recognition. A tap, or
 * select(), highlights the tab and tells the listener its position.
 */
public class CameraTabView extends LinearLayout {
    public static final int TAB_SINGLE = 0;
    public static final int TAB_MULTI = 1;
    public static final int TAB_TEXT = 2;

    public OnTabSelectListener listener;

    public CameraTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int[] labels = {R.string.tab_single_shot, R.string.tab_multi_shot, R.string.tab_text_ocr};
        for (int i = 0; i < labels.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(labels[i]);
            // The padding is in raw pixels, not dp, so the tabs look smaller on denser screens.
            tab.setPadding(24, 12, 24, 12);
            final int position = i;
            tab.setOnClickListener(v -> select(position));
            addView(tab);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void select(int position) {
        // Only the child at position is marked selected and turned white, and the rest turn gray;
        // a position outside 0 to 2 greys every tab but still reaches the listener.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.WHITE : Color.GRAY);
        }
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }
}
