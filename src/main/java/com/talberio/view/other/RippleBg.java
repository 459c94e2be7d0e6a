/*
 * Draws three white circles growing from the centre and fading while rippling is on. startRipple
 * records the start time and begins drawing, each frame schedules the next one 40 ms later, and
 * stopRipple ends the loop.
 */
package com.talberio.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Rings spreading from the centre while a scan runs. */
public class RippleBg extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean rippling = false;
    private long startTime;

    public RippleBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void startRipple() {
        rippling = true;
        // Ring phases are measured from this time, so every start begins from the same pattern.
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopRipple() {
        rippling = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rippling) {
            float maxRadius = Math.max(getWidth(), getHeight()) / 2f;
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // three rings, each growing and fading out over 2 s
            for (int i = 0; i < 3; i++) {
                // The 666 ms offsets space the rings a third of the 2 s cycle apart. For example,
                // at 1000 ms ring 1 has phase 0.833, alpha 13 and radius 0.833 of the maximum.
                float phase = ((elapsed + i * 666) % 2000) / 2000f;
                paint.setAlpha((int) (80 * (1 - phase)));
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * phase, paint);
            }
            // The next frame is queued only while rippling, so after stopRipple one more draw
            // clears the rings and the loop ends.
            postInvalidateDelayed(40);
        }
    }
}
