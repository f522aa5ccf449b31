/*
 * Keeps max and progress behind the object's lock so they can be changed from a worker thread, and
 * each change calls postInvalidate to redraw on the UI thread. onDraw draws a grey full ring, then
 * a blue arc for the percentage, then the percentage text in the middle.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max, with the percentage in
 * the middle.
 */
public class RoundProgressBar extends View {
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(3 * density);
		ringPaint.setColor(Color.rgb(0xcc, 0xcc, 0xcc));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(3 * density);
		progressPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
		textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * density);
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		// A max of 0 or less is ignored, which keeps onDraw from dividing by zero.
		if (max > 0) {
			this.max = max;
			postInvalidate();
		}
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * May be called from any thread; the value is kept within 0..max.
	 */
	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = ringPaint.getStrokeWidth();
		// The stroke width is taken off the size so the ring's outer edge stays inside the view: a
		// 100x80 view with a 6 px stroke gives a 74 px circle whose box starts at 13, 3.
		float size = Math.min(getWidth(), getHeight()) - stroke;
		float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
		oval.set(left, top, left + size, top + size);
		canvas.drawOval(oval, ringPaint);
		int percent;
		synchronized (this) {
			// 100L keeps the product in long range for large progress values; for example,
			// progress 37 of max 200 gives 18 percent, truncated.
			percent = (int) (100L * progress / max);
		}
		// Starting at -90 degrees puts the start of the arc at the top, and the sweep is 3.6
		// degrees per percent.
		canvas.drawArc(oval, -90, 360f * percent / 100, false, progressPaint);
		// Subtracting half of ascent plus descent centres the glyphs vertically on the view's
		// middle, rather than placing the baseline there.
		canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}
