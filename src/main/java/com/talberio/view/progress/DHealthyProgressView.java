/*
 * Draws a translucent white track over the whole view with a white fill from the left whose width
 * is value percent of the view width. setmValue either sets the value at once through setValue or,
 * when animation is on, runs a 600 ms ObjectAnimator from the current value to the target. The
 * animator reaches the "value" property through setValue, which stores the number and redraws.
 */
package com.talberio.view.progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

/** A horizontal progress bar (0..100) that can animate to each new value. */
public class DHealthyProgressView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean animated = false;
    private Interpolator interpolator;
    private float value = 0;

    public DHealthyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setmValue(float mValue) {
        if (animated) {
            // ObjectAnimator finds setValue(float) by its name at runtime, so renaming that method
            // stops the bar from moving during the animation.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "value", value, mValue);
            animator.setInterpolator(interpolator);
            animator.setDuration(600).start();
        } else {
            setValue(mValue);
        }
    }

    // the animator's setter
    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0x33FFFFFF);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        // No clamping is done: with a width of 200 and a value of 25 the fill ends at x 50, and a
        // value above 100 reaches past the right edge.
        canvas.drawRect(0, 0, getWidth() * value / 100, getHeight(), paint);
    }
}
