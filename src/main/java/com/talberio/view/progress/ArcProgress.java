/*
 * Draws a 270-degree arc track with a white fill sized by progress divided by max, the rounded
 * progress and its suffix in the centre, and a tip text near the bottom. Each setter stores its
 * value and calls invalidate, and all layout is worked out again in onDraw from the view's current
 * size.
 */
package com.talberio.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

// An open arc (270 degrees) filled by progress out of max, with the value and its suffix in the middle
// and a tip text in the opening below
public class ArcProgress extends View {
	/**
	 * One Paint is shared by all the drawing; onDraw sets its style, colour and size again before
	 * each part.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int max = 100;
	private float progress = 0;
	private String tipText = "";
	private String suffixText = "%";

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setTipText(String tipText) {
		this.tipText = tipText;
		invalidate();
	}

	public void setSuffixText(String suffixText) {
		this.suffixText = suffixText;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Everything scales with the shorter side. For example, a 320 px side gives a 20 px
		// stroke, inset by 10 px so the stroke stays inside.
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 16;
		float left = (getWidth() - size) / 2 + stroke / 2, top = (getHeight() - size) / 2 + stroke / 2;
		rect.set(left, top, left + size - stroke, top + size - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(0x55FFFFFF);
		// The arc starts at 135 degrees, lower left, and sweeps clockwise to 45 degrees, leaving
		// the gap at the bottom.
		canvas.drawArc(rect, 135, 270, false, paint);
		paint.setColor(Color.WHITE);
		// The fraction is clamped to 0..1. For example, progress 50 with max 200 fills a quarter,
		// 67.5 degrees.
		canvas.drawArc(rect, 135, 270 * Math.max(0, Math.min(1, progress / max)), false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(size / 5);
		// The number shown is the rounded raw progress, not a percentage of max, so progress 50
		// with max 200 reads "50%".
		canvas.drawText(Math.round(progress) + suffixText, rect.centerX(), rect.centerY() + size / 14, paint);
		paint.setTextSize(size / 12);
		canvas.drawText(tipText, rect.centerX(), rect.bottom - size / 20, paint);
	}
}
