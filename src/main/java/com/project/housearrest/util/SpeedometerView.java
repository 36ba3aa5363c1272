package com.project.housearrest.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 0 to 100 gauge drawn as a half circle, 0 on the left and 100 on the right, with a needle
 * pointing at the current value.
 */
public class SpeedometerView extends View {

	private int value = 0;
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public SpeedometerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setColor(Color.rgb(0x90, 0xA4, 0xAE));
		needlePaint.setColor(Color.rgb(0xC6, 0x28, 0x28));
	}

	// Moves the needle to the given value and redraws.
	public void calculateAngleOfDeviation(int value) {
		this.value = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() * 0.9f;
		float radius = Math.min(cx, cy) * 0.9f;
		arcPaint.setStrokeWidth(radius / 8);
		needlePaint.setStrokeWidth(radius / 20);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawArc(oval, 180, 180, false, arcPaint);

		// 0 points left (180 degrees), 100 points right (0 degrees).
		double angle = Math.PI * (100 - value) / 100;
		canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)),
				cy - (float) (radius * Math.sin(angle)), needlePaint);
		canvas.drawCircle(cx, cy, radius / 12, needlePaint);
	}
}
