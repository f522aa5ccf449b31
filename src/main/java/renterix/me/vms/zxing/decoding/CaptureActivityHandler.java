/*
 * Runs a camera scan loop across two threads. Preview frames arrive on a private decode thread,
 * and each frame is decoded there with one shared MultiFormatReader. The outcome is posted back to
 * this handler, which runs on the main looper. A failed frame asks the camera for the next frame
 * only while running is true. A success clears running and passes the Result to the activity. The
 * loop idles until something sends R.id.restart_preview, and quitSynchronously ends it.
 */
package renterix.me.vms.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

import renterix.me.vms.ui.activity.ScanQRCodeActivity;
import renterix.me.vms.zxing.camera.CameraManager;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Runs the scan loop of ScanQRCodeActivity: preview frames are decoded one by one on a decode
 * thread until one holds a code, which goes to handleDecode. R.id.restart_preview starts the loop
 * again.
 */
public final class CaptureActivityHandler extends Handler {
	/**
	 * DECODE is handled only by decodeHandler; DECODE_SUCCEEDED and DECODE_FAILED come back to
	 * this handler from decode().
	 */
	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final ScanQRCodeActivity activity;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Set by restartPreviewAndDecode and cleared on success or quit. Because a failed frame only
	 * requests another while this is true, no new frame is asked for after a result or after
	 * shutdown.
	 */
	private boolean running;

	public CaptureActivityHandler(ScanQRCodeActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		// Bound to the main looper whatever thread builds it, so handleMessage and
		// activity.handleDecode always run on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// A null or empty format list falls back to QR codes only.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
				? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// The hints are set once here, and every later decodeWithState call reuses them.
		reader.setHints(hints);
		decodeThread = new HandlerThread("qr-decode");
		decodeThread.start();
		// The decode handler reads a DECODE message as frame bytes in obj, with width in arg1 and
		// height in arg2. The reader is used only from this thread once construction ends.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == DECODE) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (msg.what == DECODE_SUCCEEDED) {
			// Cleared before the result is handed on, so a DECODE_FAILED still queued cannot
			// request another frame.
			running = false;
			activity.handleDecode((Result) msg.obj);
		} else if (msg.what == DECODE_FAILED && running) {
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	public void quitSynchronously() {
		running = false;
		CameraManager.get().stopPreview();
		// The thread is quit and then joined for up to 500 ms, so a frame mid-decode can finish.
		// Its late result or failure is then removed below and never reaches handleDecode after
		// shutdown.
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that join cleared, so the caller can still see it.
			Thread.currentThread().interrupt();
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	private void restartPreviewAndDecode() {
		running = true;
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			// The frame is binarised and decoded. A ReaderException means this frame held no
			// readable code, and the result stays null.
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					CameraManager.buildLuminanceSource(data, width, height))));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// Runs on success and failure alike, so no reader state carries into the next frame.
			reader.reset();
		}
		if (result != null) {
			obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
		} else {
			sendEmptyMessage(DECODE_FAILED);
		}
	}
}
