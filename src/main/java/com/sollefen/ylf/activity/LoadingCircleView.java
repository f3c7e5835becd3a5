/*
 * Draws a progress ring sized from the view's smaller side: a light grey full circle, a green arc
 * for the finished share starting at the top, and the percentage in the middle.
 */
package com.sollefen.ylf.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 数据升级进度圈：灰色底圈上画出已完成的弧，中间显示百分比
 */
public class LoadingCircleView extends View {
	private int progress = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LoadingCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 0..100; larger values are shown as 100.
	 */
	public void setProgress(int progress) {
		// Values outside 0..100 are clamped, so -5 shows 0%, and invalidate asks for a redraw.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For a 200 x 200 view the stroke is 20 and the oval spans 20..180. Progress 25 then
		// sweeps 90 degrees, and the text is 40 high.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(stroke * 2);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + stroke * 0.7f, paint);
	}
}
