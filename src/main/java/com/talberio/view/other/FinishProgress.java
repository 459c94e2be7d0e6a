/*
 * Draws a white ring arc that grows clockwise from 12 o'clock as progress rises from 0 to 100;
 * init sets up the stroke and setProgress redraws.
 */
package com.talberio.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talberio.util.DisplayUtils;

/** A ring filled clockwise with the cleaning progress (0..100). */
public class FinishProgress extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private float progress = 0;

    public FinishProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the paint to a 4 dp white stroke; call it before showing, or the arc is drawn with the
     * paint defaults.
     */
    public void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(4));
        paint.setColor(Color.WHITE);
        progress = 0;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by one stroke width so the arc stays inside the bounds.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // For example, progress 25 sweeps 90 degrees, from the top to 3 o'clock.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);
    }
}
