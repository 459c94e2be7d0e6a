// Stand-in for the "gesturelock" pattern-lock library (not served): the default cell, a ring that
// fills with a dot when selected and turns red on a wrong pattern.
package com.gesturelock.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.gesturelock.GestureCell;

public class DefaultGestureCell extends GestureCell {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DefaultGestureCell(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 3f;
        int color = getState() == STATE_ERROR ? 0xFFF44336 : getState() == STATE_SELECTED ? 0xFF2196F3 : 0xFFB0BEC5;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 8f);
        canvas.drawCircle(cx, cy, radius, paint);
        if (getState() != STATE_NORMAL) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, radius / 3f, paint);
        }
    }
}
