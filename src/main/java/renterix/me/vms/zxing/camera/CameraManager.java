/*
 * Owns the camera for the QR scanner as a lazily made singleton whose instance methods are
 * synchronized. openDriver opens the default camera and binds it to the preview surface, and
 * startPreview and stopPreview toggle the preview. requestPreviewFrame arms a one-shot callback
 * that hands the next frame's bytes to a handler. The decoder then cuts the central square out of
 * that frame with buildLuminanceSource. The needed order is openDriver, startPreview, then one
 * requestPreviewFrame per frame wanted; closeDriver undoes all of it.
 */
package renterix.me.vms.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The one back camera the QR scanner previews on, and the frames it hands to the decoder. Frames
 * are asked for one at a time (requestPreviewFrame); only the central square is decoded.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {
	private static CameraManager instance;

	private Camera camera;
	private Camera.Size previewSize;
	/**
	 * Makes repeated start and stop calls harmless, and frames are asked for only while the
	 * preview runs.
	 */
	private boolean previewing;

	private CameraManager() {
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new CameraManager();
		}
	}

	public static synchronized CameraManager get() {
		if (instance == null) {
			instance = new CameraManager();
		}
		return instance;
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open with no argument opens the first back-facing camera and returns null on
			// a device without one, turned here into an IOException.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			// The preview size is read once, at open, and every frame handed on is described with
			// it.
			previewSize = camera.getParameters().getPreviewSize();
		}
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			// The preview is stopped before release, which also clears any pending frame callback.
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			// Clears an armed one-shot callback so no frame arrives after the stop.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as message what (arg1 width, arg2 height, obj data). */
	public synchronized void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			// One-shot: the camera calls it for a single frame and then drops it, so each frame
			// must be asked for again.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera cam) {
					// Copied to a local so the check and the use see the same value.
					Camera.Size size = previewSize;
					if (size != null && data != null) {
						// Width and height travel as arg1 and arg2, and the frame bytes as obj.
						handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
					}
				}
			});
		}
	}

	/** The central square (three fifths of the shorter side) of a width x height frame. */
	public static Rect getFramingRect(int width, int height) {
		// For 1280 x 720: side 432, left 424, top 144, giving the square from (424,144) to
		// (856,576).
		int side = Math.min(width, height) * 3 / 5;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	public static PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRect(width, height);
		// Only the framing square is read from the luminance plane; false means the image is not
		// mirrored horizontally.
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(),
				false);
	}
}
