// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): every check answers "no update" (status 1),
// posted to the main thread like a network answer; there is never anything to download or install.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {

	public static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;
	private static UmengDownloadListener downloadListener;
	private static UmengDialogButtonListener dialogListener;
	private static boolean autoPopup = true;
	private static boolean deltaUpdate;
	private static boolean richNotification;

	private UmengUpdateAgent() {
	}

	/**
	 * Stored but never read in this stub; in Umeng's SDK, false keeps a found update from opening
	 * its dialog by itself.
	 */
	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setDeltaUpdate(boolean delta) {
		deltaUpdate = delta;
	}

	public static void setRichNotification(boolean rich) {
		richNotification = rich;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void update(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	/** With no update there is no dialog to show. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	/** Nothing has been downloaded. */
	public static File downloadedFile(Context context, UpdateResponse response) {
		return null;
	}

	/**
	 * Does nothing in this stub, while Umeng's SDK hands the apk to the system installer.
	 */
	public static void startInstall(Context context, File apk) {
	}

	/** There is no package to fetch: the download ends at once as failed (0). */
	public static void startDownload(Context context, UpdateResponse response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				UmengDownloadListener listener = downloadListener;
				if (listener != null) {
					listener.OnDownloadEnd(0, null);
				}
			}
		});
	}

	private static void check() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				UmengUpdateListener listener = updateListener;
				if (listener != null) {
					listener.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			}
		});
	}
}
