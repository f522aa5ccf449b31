package org.selvevel.lib.upnp;

import java.util.List;

import renterix.me.vms.lib.model.ServerFile;

/**
 * upnp搜索回调接口
 */
public interface SearchResultListener {

	/**
	 * 浏览UPNP目录返回结果时触发本方法，失败时files为null
	 * 
	 * @param files
	 *            文件列表
	 * @param totalMatches
	 *            找到的匹配文件数
	 * @param totalReturned
	 *            本次返回的条目数
	 */
	public void onResults(List<ServerFile> files, int totalMatches, int totalReturned);
}
