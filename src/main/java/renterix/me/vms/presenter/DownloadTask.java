/*
 * Runs on the TaskExecutor to save the picture shown in PhotoViewer. It opens the image stream
 * through RpcClient and copies it into the public Pictures directory under the given file name. It
 * then posts SaveSuccessTask or SaveFailureTask to the viewer's handler, which updates the dialog
 * and button there.
 */
package renterix.me.vms.presenter;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import jsonrpc.api.client.RpcClient;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.lib.util.IoUtils;

final class DownloadTask implements Runnable {
	final PhotoViewer owner;
	final String encodedUrl;
	final String fileName;
	final LoadingDialog dialog;

	DownloadTask(PhotoViewer owner, String encodedUrl, String fileName,
			LoadingDialog dialog) {
		super();
		this.owner = owner;
		this.encodedUrl = encodedUrl;
		this.fileName = fileName;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = RpcClient.getInstance().openStream(encodedUrl, "/image/");
			File downloadFile = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!downloadFile.exists()) {
				downloadFile.mkdirs();
			}
			// The name is the last segment of the image path, so a picture with the same name
			// replaces the saved one, because FileOutputStream truncates an existing file.
			File fileToSave = new File(downloadFile.getAbsolutePath(), fileName);
			try {
				if (!fileToSave.exists()) {
					fileToSave.createNewFile();
				}
				out = new FileOutputStream(fileToSave);
				IoUtils.copy(in, out);
				owner.handler.post(new SaveSuccessTask(this, fileToSave));
			} catch (Exception exception) {
				exception.printStackTrace();
				owner.handler.post(new SaveFailureTask(this));
			}
		} finally {
			IoUtils.closeQuietly(in);
			IoUtils.closeQuietly(out);
		}
	}
}
