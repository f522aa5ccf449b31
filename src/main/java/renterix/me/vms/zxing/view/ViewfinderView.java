/*
 * Draws a green 4 px outline around the frame that CameraManager computes from this view's size.
 * drawViewfinder only invalidates the view, so the drawing happens in onDraw.
 */
package renterix.me.vms.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import renterix.me.vms.zxing.camera.CameraManager;

/**
 * Draws the square the scanner decodes in, over the camera preview.
 */
public final class ViewfinderView extends View {
	private final Paint framePaint = new Paint();
	private CameraManager cameraManager;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint.setColor(Color.GREEN);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(4f);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn before a camera manager has been set or before layout gives the view a
		// size. The set manager serves only as this readiness check.
		if (cameraManager == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// The rectangle comes from the static getFramingRect, not from the stored cameraManager.
		Rect frame = CameraManager.getFramingRect(getWidth(), getHeight());
		canvas.drawRect(frame, framePaint);
	}
}
