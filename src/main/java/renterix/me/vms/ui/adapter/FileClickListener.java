/*
 * Handles a tap on a server file's download button: it requires Wi-Fi, checks free space for the
 * file's size, logs an analytics event per protocol and starts the download. UPnP files go through
 * a DownloadTask first, which calls ServerFileAdapter.startDownload when it completes; FTP, SMB
 * and other protocols call startDownload directly with the size from the ServerFile. Network and
 * memory failures become toasts through the adapter's listener when one is set.
 */
package renterix.me.vms.ui.adapter;

import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.concurrent.Executors;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.model.ServerFile;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.exception.NoMemoryException;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.StorageUtils;
import renterix.mgge.qjinzsdffdgsfd.R;

final class FileClickListener implements View.OnClickListener {

	final ServerFile serverFile;
	final ServerFileAdapter adapter;

	FileClickListener(ServerFileAdapter adapter, ServerFile serverFile) {
		this.adapter = adapter;
		this.serverFile = serverFile;
	}

	@Override
	public void onClick(View v) {
		try {
			// Runs first, so a NetworkException here ends the tap before any directory is created
			// or space is checked.
			NetworkUtils.checkWifi(adapter.context);
			long total = serverFile.getSize();
			// Files reporting a size of 0 or less skip the directory creation and space check.
			if (total > 0) {
				StringBuilder downloadDirBuilder = new StringBuilder(
						PrefsHelper.getString("downloads", null)
								+ "/Android/data/renterix.me.phone/files/downloads");
				File downloadDir = new File(downloadDirBuilder + "/");
				if (!downloadDir.exists()) {
					downloadDir.mkdirs();
				}
				StorageUtils.ensureSpace(downloadDir.getAbsolutePath(), total);
			}
			
			String path = serverFile.getPath();
			ServerInfo serverInfo = serverFile.getServerInfo();
			String fileName = serverFile.getName();
			String protocolName = serverInfo.getProtocol();
			String serverId = serverInfo.getId();
			if ("upnp".equals(protocolName)) {
				MobclickAgent.onEvent(adapter.context, "family_share_download", "upnp_download");
				// names without a valid extension are taken from the decoded path
				if (!fileName.matches("[^/\\\\<>*?:|\"]+\\.[^/\\\\<>*?:|\"]+")) {
					path = Uri.decode(path);
					// For example a path /m/My%20Clip.mp4 decodes to /m/My Clip.mp4 and gives the
					// name My Clip.mp4, while a name such as clip.mp4 already matches and is kept.
					fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
				}
			} else if ("ftp".equals(protocolName)) {
				MobclickAgent.onEvent(adapter.context, "family_share_download", "ftp_download");

			} else if ("smb".equals(protocolName)) {
				MobclickAgent.onEvent(adapter.context, "family_share_download", "samba_download");
			}

			String fullPath = ServerFileAdapter.buildFullPath(serverFile);
			
			if ("upnp".equals(protocolName)) {
				DownloadTask downloadTask = new DownloadTask(adapter, fileName, protocolName, serverInfo, fullPath, serverId);
				// A new single-thread executor is created for each tap, so each UPnP download step
				// runs on its own thread.
				downloadTask.executeOnExecutor(Executors.newSingleThreadExecutor(), new Void[0]);
			} else {
				adapter.startDownload(fileName, fullPath, protocolName, serverId, total);
			}
			
		} catch (NetworkException e) {
			if (adapter.listener != null) {
				adapter.listener.showToast(R.string.prompt_toast_no_wifi);
			}
		} catch (NoMemoryException e) {
			if (adapter.listener != null) {
				adapter.listener.showToast(R.string.no_memory);
			}
		}

	}

}
