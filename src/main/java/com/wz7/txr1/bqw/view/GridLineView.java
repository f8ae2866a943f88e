/*
 * Paints a rule-of-thirds grid in thin, translucent white lines over whatever lies beneath the
 * view.
 */
package com.wz7.txr1.bqw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Draws the 3x3 grid (two vertical and two horizontal lines at the thirds) over the camera preview.
 */
public class GridLineView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GridLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99FFFFFF);
        // One dp wide, because the stroke equals the display density, for example 3 px at density
        // 3.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        for (int i = 1; i < 3; i++) {
            // On a 900 by 1200 view the lines fall at x 300 and 600 and at y 400 and 800.
            canvas.drawLine(w * i / 3, 0, w * i / 3, h, paint);
            canvas.drawLine(0, h * i / 3, w, h * i / 3, paint);
        }
    }
}
