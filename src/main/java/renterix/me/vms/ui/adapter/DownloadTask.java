/*
 * Finishes the UPnP path of a download: once the asynchronous step reports a total, it checks that
 * the download directory can hold that many bytes and then hands the file to
 * ServerFileAdapter.startDownload.
 */
package renterix.me.vms.ui.adapter;

import java.io.File;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.common.AsyncDownloadTask;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.util.StorageUtils;
import renterix.mgge.qjinzsdffdgsfd.R;

final class DownloadTask extends AsyncDownloadTask {
	final ServerFileAdapter adapter;
	
	DownloadTask(ServerFileAdapter adapter, String fileName, String protocolName, ServerInfo serverInfo, String fullPath, String serverId) {
		super(fileName, protocolName, serverInfo, fullPath, serverId);
		this.adapter = adapter;
	}

	@Override
	protected void onDownloadComplete(Long total, String fileName,
			String protocolName, String fullPath, String serverId) {
		// A null total becomes 0, and a total of 0 skips the directory creation and space check
		// but still starts the download; any exception from these steps or from startDownload only
		// shows the no-memory toast, and only when the adapter has a listener.
		try {
			if (total == null) {
				total = 0L;
			}

			if (total > 0) {
				StringBuilder downloadDirBuilder = new StringBuilder(PrefsHelper.getString(
						"downloads", null)
						+ "/Android/data/renterix.me.phone/files/downloads");
				File downloadDir = new File(downloadDirBuilder + "/");
				if (!downloadDir.exists()) {
					downloadDir.mkdirs();
				}
				StorageUtils.ensureSpace(downloadDir.getAbsolutePath(), total);
			}
			adapter.startDownload(fileName, fullPath, protocolName, serverId, total);

		} catch (Exception e) {
			if (adapter.listener != null) {
				adapter.listener.showToast(R.string.no_memory);
			}
		}
		
	}

}
