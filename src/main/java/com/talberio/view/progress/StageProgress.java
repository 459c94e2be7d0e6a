package com.talberio.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

// A bar split into stages: the first four values are shares of the total (images, videos, audio, apps),
// the fifth is the used ratio, whose rest after the four shares is drawn as one more stage
public class StageProgress extends View {
	private static final int[] colors = {0xFF4FC3F7, 0xFFFFB74D, 0xFF81C784, 0xFFBA68C8, 0xFFE0E0E0};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float[] stages = new float[5];

	public StageProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(float[] values) {
		float shares = 0;
		for (int i = 0; i < 4; i++) {
			stages[i] = values[i];
			shares += values[i];
		}
		stages[4] = Math.max(0, values[4] - shares);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(0x55FFFFFF);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		float left = 0;
		for (int i = 0; i < stages.length; i++) {
			float right = Math.min(getWidth(), left + stages[i] * getWidth());
			paint.setColor(colors[i]);
			canvas.drawRect(left, 0, right, getHeight(), paint);
			left = right;
		}
	}
}
