/*
 * Draws a round-capped 270° arc in the theme color inside the largest centered square, turning
 * once per second by the uptime clock, and schedules its own redraw every 16 ms while visible.
 */
package com.talberio.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.talberio.util.ThemeUtil;

// An indeterminate spinner: an arc turning round while the view is shown
public class ProgressWheel extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10;
		// Insetting by half the stroke keeps the thick stroke inside the square: at 200x100 the
		// size is 100, the stroke 10, and the arc box spans x 55..145.
		float left = (getWidth() - size) / 2 + stroke / 2, top = (getHeight() - size) / 2 + stroke / 2;
		rect.set(left, top, left + size - stroke, top + size - stroke);
		paint.setStrokeWidth(stroke);
		paint.setColor(ThemeUtil.getThemeColor(getContext()));
		// At an uptime of 1250 ms the start angle is 250 * 360 / 1000 = 90°.
		canvas.drawArc(rect, (SystemClock.uptimeMillis() % 1000) * 360 / 1000f, 270, false, paint);
		if (getVisibility() == VISIBLE) {
			postInvalidateDelayed(16);
		}
	}
}
