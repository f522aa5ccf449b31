/*
 * Turns one ContentDirectory Browse response into ServerFile entries for a listener. received()
 * maps every container to a directory entry and every item whose first resource has a "video" MIME
 * type to a file entry. It appends the file-name suffix from the resource URL when the title lacks
 * it and passes the list to SearchResultListener.onResults with TotalMatches and the raw entry
 * count. failure() reports a null list with zero counts.
 */
package org.selvevel.lib.upnp;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.support.contentdirectory.callback.Browse;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.model.ServerFile;
import renterix.me.vms.lib.util.Logger;

/**
 * upnp目录浏览回调
 */
public final class BrowseCallback extends Browse {

	private ServerInfo clientInfo;
	private boolean finished;
	private SearchResultListener resultListener;
	/**
	 * Reused across responses; it is cleared at the start of each received(), so a listener that
	 * keeps the list sees it emptied on the next response.
	 */
	private final List<ServerFile> results;

	public BrowseCallback(ServerInfo info, Service service, String objectID, BrowseFlag browseFlag,
			SearchResultListener listener, long firstResult, long maxResults) {
		// The "*" filter asks the server for all properties, which is needed so the "date"
		// property read by findDate is present.
		super(service, objectID, browseFlag, "*", firstResult, maxResults);
		results = new ArrayList<ServerFile>();
		clientInfo = info;
		resultListener = listener;
	}

	@Override
	public final void received(ActionInvocation<?> invocation, DIDLContent didl) {
		if (!finished) {
			results.clear();
			// The server's TotalMatches output; it is parsed with Integer.valueOf wherever it is
			// used, and that count covers all matches rather than this page.
			String strTotalMatches = invocation.getOutput("TotalMatches").getValue().toString();
			List<Container> containers = didl.getContainers();
			List<Item> items = didl.getItems();
			// Counts every container and item, including items later skipped for having no
			// resource or a non-video type, so it can exceed the number of files delivered.
			int size = (containers == null ? 0 : containers.size()) + (items == null ? 0 : items.size());
			if (containers.size() > 0) {
				for (Container container : containers) {
					ServerFile file = new ServerFile();
					file.setDirectory(true);
					file.setTotal(strTotalMatches == null ? 0 : Integer.valueOf(strTotalMatches));
					// 获取文件夹更新时间
					String strFolderUpdateDate = findDate(container.getProperties());
					long folderUpdateDate = 0;
					try {
						// java.sql.Date.valueOf only accepts the yyyy-[m]m-[d]d form; any other
						// text throws IllegalArgumentException and leaves the time at 0.
						folderUpdateDate = TextUtils.isEmpty(strFolderUpdateDate) ? 0 : java.sql.Date.valueOf(strFolderUpdateDate).getTime();
					} catch (IllegalArgumentException ex) {
					}
					file.setUpdateTime(folderUpdateDate);
					file.setName(container.getTitle());
					file.setPath(container.getId());
					file.setSize(0L);
					file.setServerInfo(clientInfo);
					results.add(file);
				}
			}
			if (items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					Item item = items.get(i);
					Res resource = item.getFirstResource();
					if (resource != null) {
						String url = resource.getValue();
						String type = resource.getProtocolInfo().getContentFormatMimeType().getType();
						String strUpdateDate = findDate(item.getProperties());
						String strTitle = item.getTitle();
						// 修改上次更新时间为long型
						long updateDate = 0;
						try {
							updateDate = TextUtils.isEmpty(strUpdateDate) ? 0 : java.sql.Date.valueOf(strUpdateDate).getTime();
						} catch (IllegalArgumentException ex) {
						}
						// 修正title有的时候不包含后缀名的问题
						String path = url;
						// The suffix comes from the last path segment of the URL: for a URL ending
						// in "/movie.mkv" and the title "Movie", the result is "Movie.mkv". A
						// title already ending in ".mkv" is left as is.
						int pos = path.lastIndexOf("/");
						if (pos != -1) {
							String fileName = path.substring(pos + 1);
							pos = fileName.lastIndexOf(".");
							if (pos != -1) {
								String suffix = fileName.substring(pos);
								if (strTitle == null || !strTitle.endsWith(suffix)) {
									strTitle = strTitle + suffix;
								}
							}
						}
						// Only items whose MIME top-level type is "video" become entries, all with
						// media type 0.
						if ("video".equals(type)) {
							ServerFile file = new ServerFile();
							file.setMediaType(0);
							file.setDirectory(false);
							file.setTotal(strTotalMatches == null ? 0 : Integer.valueOf(strTotalMatches));
							file.setName(strTitle);
							file.setPath(url);
							file.setServerInfo(clientInfo);
							file.setUpdateTime(updateDate);
							results.add(file);
						}
					}
				}
			}
			resultListener.onResults(results, strTotalMatches == null ? 0 : Integer.valueOf(strTotalMatches), size);
		}
	}

	@Override
	public final void updateStatus(Status status) {
		Logger.debug("upnp updateStatus");
	}

	@Override
	public final void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
		Logger.debug("upnp failure" + defaultMsg);
		// A null list is how listeners tell a failed browse from an empty folder.
		resultListener.onResults(null, 0, 0);
	}

	// 提取DIDL中的日期字段
	private static String findDate(List<DIDLObject.Property<?>> dates) {
		// Returns the value of the first property whose descriptor name is "date", or null when
		// there is none.
		String date = null;
		if (dates == null || dates.size() == 0) {
			return date;
		}
		for (int i = 0; i < dates.size(); i++) {
			if ("date".equals(dates.get(i).getDescriptorName())) {
				date = (String) dates.get(i).getValue();
				break;
			}
		}
		return date;
	}

}
