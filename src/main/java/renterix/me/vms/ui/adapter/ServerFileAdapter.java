/*
 * Lists the files and folders of a network share reached over SMB, FTP or UPnP and lets the user
 * download single files. getView picks an icon by type, highlights entries matching the path
 * stored under "home_play_key", and disables the download button when the file's full path is
 * already in DownloadRecordStore's paths or in downloadingPaths. Taps go to a FileClickListener,
 * which calls back into startDownload; that builds a DownloadEntry for video files only, sends it
 * to VmsDownloadService and refreshes the list. buildFullPath supplies the key used for both
 * record and home-path matching.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

import org.selvevel.lib.ftp.FtpConnectionManager;
import renterix.me.data.model.DownloadEntry;
import renterix.me.core.model.ServerInfo;
import renterix.me.vms.download.service.VmsDownloadService;
import renterix.me.vms.lib.model.ServerFile;
import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.presenter.HomeServerListPresenter;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.ui.view.FoldingLineTextView;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class ServerFileAdapter extends BaseListAdapter<ServerFile> {

	/**
	 * Package-visible so FileClickListener and DownloadTask can show toasts through it; every use
	 * is null-checked, so the adapter works without it.
	 */
	HomeServerListPresenter listener;
	/**
	 * Full paths checked alongside the stored download records when deciding whether a file's
	 * download button is disabled.
	 */
	private HashSet<String> downloadingPaths;

	public ServerFileAdapter(Context context, HomeServerListPresenter listener) {
		super(context);
		this.listener = listener;
		this.downloadingPaths = new HashSet<String>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServerFileHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.server_file_item, null);
			holder = new ServerFileHolder(this);
			holder.nameView = (FoldingLineTextView) convertView.findViewById(R.id.server_file_name_tv);
			holder.sizeView = (TextView) convertView.findViewById(R.id.server_file_size_tv);
			holder.iconView = (ImageView) convertView.findViewById(R.id.server_file_item_icon);
			holder.imageView = (ImageView) convertView.findViewById(R.id.server_file_item_im);
			convertView.setTag(holder);
		} else {
			holder = (ServerFileHolder) convertView.getTag();
		}

		ServerFile file = items.get(position);
		String fileName = file.getName();
		holder.nameView.setText(fileName);
		holder.sizeView.setGravity(Gravity.LEFT);

		long total = file.getSize();

		Logger.debug("====ServerFileAdapter====total=" + total);
		String size = FileUtils.formatSize(total);
		holder.sizeView.setText(String.valueOf(size));
		Logger.debug("====ServerFileAdapter====size=" + size);

		String upDirName = context.getString(R.string.cdup);
		// Path of the entry last played at home; rows are compared with it for highlighting, and
		// when it is empty they keep the default colors.
		String homeFilePath = PrefsHelper.getString("home_play_key", null);
		Logger.debug("====homeFilePath====" + homeFilePath);
		// Colors and icon selection are reset before the branches below because views are recycled
		// and may still carry the previous row's highlight.
		holder.sizeView.setTextColor(context.getResources().getColorStateList(
				R.color.selector_video_listview_item_small_text_color));
		holder.nameView.setTextColor(context.getResources().getColorStateList(R.color.selector_tabtext));
		holder.iconView.setSelected(false);
		ServerInfo serverInfo = file.getServerInfo();
		if (file.isDirectory()) {
			// Only a directory at position 0 whose name equals the cdup string is drawn as the
			// back entry; a folder with that name elsewhere gets the folder icon.
			if (position == 0 && upDirName.equals(fileName)) {
				holder.iconView.setImageResource(R.drawable.file_back_selector);
			} else {
				holder.iconView.setImageResource(R.drawable.folder_icon);
				if (serverInfo != null) {
					if ("smb".equals(serverInfo.getProtocol())) {
						if (!TextUtils.isEmpty(homeFilePath)) {
							Uri uri = Uri.parse(homeFilePath);
							// SMB directories are highlighted when the stored URI's encoded path
							// starts with the directory path; a stored path /share/movies/a.mkv
							// lights a directory at /share/movies and also one at /share.
							String path = uri.getEncodedPath();
							Logger.debug("====解析路径path====" + path);
							if (path.startsWith(file.getPath())) {
								holder.nameView.setTextColor(context.getResources().getColor(R.color.c_00afe7));
								holder.sizeView.setTextColor(context.getResources().getColor(R.color.c_00afe7));
								holder.iconView.setSelected(true);
							} else {
								holder.nameView.setTextColor(context.getResources().getColorStateList(
										R.color.selector_tabtext));
								holder.sizeView
										.setTextColor(context.getResources().getColorStateList(
												R.color.selector_video_listview_item_small_text_color));
								holder.iconView.setSelected(false);
							}
						}
					} else if ("ftp".equals(serverInfo.getProtocol())) {
						// FTP directories compare the whole stored value with the full path,
						// connection prefix included, since buildFullPath adds that prefix for
						// FTP.
						String path = buildFullPath(file);
						Logger.debug("====解析路径path====" + path);
						if (!TextUtils.isEmpty(homeFilePath)) {
							if (homeFilePath.startsWith(path)) {
								holder.nameView.setTextColor(context.getResources().getColor(R.color.c_00afe7));
								holder.sizeView.setTextColor(context.getResources().getColor(R.color.c_00afe7));
								holder.iconView.setSelected(true);
							} else {
								holder.nameView.setTextColor(context.getResources().getColorStateList(
										R.color.selector_tabtext));
								holder.sizeView
										.setTextColor(context.getResources().getColorStateList(
												R.color.selector_video_listview_item_small_text_color));
								holder.iconView.setSelected(false);
							}
						}
					}
				}
			}
			Logger.debug("====ServerFileAdapter=====file.isDirectory()");
			// Directories show neither a size nor a download button and get no click listener.
			holder.sizeView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.GONE);
		} else {
			Logger.debug("====ServerFileAdapter=====！file.isDirectory()");
			holder.sizeView.setVisibility(View.VISIBLE);
			holder.imageView.setVisibility(View.VISIBLE);
			String ext = FileUtils.getExtension(file.getPath());
			// Image rules are checked before video rules; UPnP items with media type 1 also count
			// as pictures, and if their name is not an image name their download button is hidden.
			if ((fileName != null && FileUtils.isImage(fileName))
					|| (serverInfo != null && "upnp".equals(serverInfo.getProtocol()) && file.getMediaType() == 1)) {
				holder.iconView.setImageResource(R.drawable.file_picture_selector);
				if (serverInfo != null && "upnp".equals(serverInfo.getProtocol())) {
					if (!FileUtils.isImage(fileName)) {
						holder.imageView.setVisibility(View.GONE);
					}
				}
			} else if ((fileName != null && FileUtils.isVideo(fileName)) || "iso".equals(ext) || "bdmv".equals(ext) || "ifo".equals(ext) || "bdav".equals(ext)
					|| "dvdvr".equals(ext) || "bdm".equals(ext)
					|| (serverInfo != null && "upnp".equals(serverInfo.getProtocol()) && file.getMediaType() == 0)) {
				// Disc-structure extensions (iso, bdmv, ifo, bdav, dvdvr, bdm) and UPnP items with
				// media type 0 get the movie icon; for UPnP the download button stays only when
				// the name itself is a video name.
				if (serverInfo != null && "upnp".equals(serverInfo.getProtocol())) {
					if (!FileUtils.isVideo(fileName)) {
						holder.imageView.setVisibility(View.GONE);
					}
				}
				holder.iconView.setImageResource(R.drawable.file_movie_selector);
			} else {
				holder.iconView.setImageResource(R.drawable.placeholder_icon);
			}
			HashSet<String> downloadUrls = DownloadRecordStore.getInstance(context.getApplicationContext())
					.getDownloadPaths();
			String fullPath = buildFullPath(file);
			Logger.debug("====解析路径path====" + fullPath);
			// Files match the home path only by exact equality after trimming both sides, and only
			// for SMB or FTP servers.
			if (fullPath != null && ((serverInfo != null && "smb".equals(serverInfo.getProtocol())) || (serverInfo != null && "ftp".equals(serverInfo.getProtocol())))) {
				if (!TextUtils.isEmpty(homeFilePath)) {
					if (homeFilePath.trim().equals(fullPath.trim())) {
						holder.nameView.setTextColor(context.getResources().getColor(R.color.c_00afe7));
						holder.sizeView.setTextColor(context.getResources().getColor(R.color.c_00afe7));
						holder.iconView.setSelected(true);
					} else {
						holder.nameView.setTextColor(context.getResources().getColorStateList(R.color.selector_tabtext));
						holder.sizeView.setTextColor(context.getResources().getColorStateList(
								R.color.selector_video_listview_item_small_text_color));
						holder.iconView.setSelected(false);
					}
				}
			}
			// The button is reset to enabled before the checks, undoing a disabled state left by a
			// recycled row.
			holder.imageView.setEnabled(true);
			holder.imageView.setImageResource(R.drawable.file_download_selector);
			// downloadingPaths is not consulted for these disc-structure extensions.
			if ("iso".equals(ext) || "bdmv".equals(ext) || "ifo".equals(ext) || "bdav".equals(ext) || "dvdvr".equals(ext) || "bdm".equals(ext)) {
				// disc images count as downloaded when any stored URL contains their path
				for (String str : downloadUrls) {
					if (str.contains(fullPath)) {
						holder.imageView.setEnabled(false);
						holder.imageView.setImageResource(R.drawable.btn_download_enable);
						break;
					}
				}
			} else {
				// Read as (records non-null and containing the path) or downloadingPaths
				// containing it; either one disables the button.
				if (downloadUrls != null && downloadUrls.contains(fullPath) || downloadingPaths.contains(fullPath)) {
					holder.imageView.setEnabled(false);
					holder.imageView.setImageResource(R.drawable.btn_download_enable);
				} else {
					holder.imageView.setEnabled(true);
					holder.imageView.setImageResource(R.drawable.file_download_selector);
				}
			}
			// UPnP rows never show a size; other protocols hide it only when the size is exactly
			// 0.
			if (serverInfo != null && "upnp".equals(serverInfo.getProtocol())) {
				holder.sizeView.setVisibility(View.GONE);
				Logger.debug("====ServerFileAdapter=====Constants.UPNP");
			} else {
				if (0 == total) {
					Logger.debug("====ServerFileAdapter=====0 == total");
					holder.sizeView.setVisibility(View.GONE);
				} else {

					Logger.debug("====ServerFileAdapter=====！0 == total");
					holder.sizeView.setVisibility(View.VISIBLE);
				}
			}
			// A fresh listener per bind ties the button to this row's file, so a recycled view
			// does not download the item it showed before.
			holder.imageView.setOnClickListener(new FileClickListener(this, file));
		}

		return convertView;
	}

	// FTP paths get the connection URL as prefix
	static String buildFullPath(ServerFile file) {
		// Protocols other than FTP return the file path unchanged.
		String path = file.getPath();
		ServerInfo serverInfo = file.getServerInfo();
		if ("ftp".equals(serverInfo.getProtocol())) {
			String host = serverInfo.getHost();
			String username = serverInfo.getUser();
			String password = serverInfo.getPassword();
			Integer port = serverInfo.getPort();
			// init runs before every prefix lookup; getUrlPrefix builds the prefix from user,
			// password, host and port, and the file path is appended to it.
			FtpConnectionManager.init();
			String ftpConnStr = FtpConnectionManager.getUrlPrefix(username, password, host, port);
			path = ftpConnStr + path;
		}
		return path;
	}

	/**
	 * Creates a download entry only when fileName is a video name, so other files are ignored here
	 * with no toast and no refresh. The name is split at its last dot, e.g. "movie.part1.mkv" into
	 * "movie.part1" and ".mkv".
	 */
	final void startDownload(String fileName, String path, String protocolName, String serverId, long total) {
		DownloadEntry downloadingEntry = null;
		if (FileUtils.isVideo(fileName)) {
			StringBuilder downloadDirBuilder = new StringBuilder(PrefsHelper.getString("downloads", null)
					+ "/Android/data/renterix.me.phone/files/downloads");
			File downloadDir = new File(downloadDirBuilder + "/");
			if (!downloadDir.exists()) {
				downloadDir.mkdirs();
			}
			String downloadName = fileName.substring(0, fileName.lastIndexOf("."));
			String downloadExt = fileName.substring(fileName.lastIndexOf("."));
			// The name returned by generateFileName is joined with the extension again for both
			// the created file and the entry's target path.
			String finalName = FileUtils.generateFileName(downloadDirBuilder.toString(), downloadName, downloadExt);
			File file = new File(downloadDir.getAbsolutePath() + "/" + finalName + downloadExt);
			try {
				// Creates an empty file at the target path; an IOException is only printed and the
				// entry is still queued.
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// The remote path fills two fields of the entry, and the caller's size is stored as
			// its total.
			downloadingEntry = new DownloadEntry(-1, finalName + downloadExt, path, 0, 0, protocolName, 0, total, path, "original", serverId, 0, null, 0, null,
					null, downloadDir.getAbsolutePath() + "/" + finalName + downloadExt, null, null);
		}
		
		if (downloadingEntry != null) {
			if (listener != null) {
				listener.onDownloadQueued();
			}
			// The entry travels to VmsDownloadService as the "downloading_entry" extra with action
			// "add_to_download"; the list is then redrawn so rows are bound again against the
			// download records.
			Intent startDownload = new Intent(context, VmsDownloadService.class);
			startDownload.setAction("add_to_download");
			startDownload.putExtra("downloading_entry", downloadingEntry);
			context.startService(startDownload);

			notifyDataSetChanged();
		}
	}

}
