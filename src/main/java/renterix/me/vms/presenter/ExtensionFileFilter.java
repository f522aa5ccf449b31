/*
 * Filter for File.listFiles. Hidden entries are rejected first; then folders pass, and other files
 * pass only when FileUtils.isVideo accepts their name.
 */
package renterix.me.vms.presenter;

import java.io.File;
import java.io.FileFilter;

import renterix.me.vms.lib.util.FileUtils;

/**
 * What the folder chooser lists and enters: visible folders and video files.
 */
final class ExtensionFileFilter implements FileFilter {
	final FileBrowserFragment browser;

	ExtensionFileFilter(FileBrowserFragment browser) {
		this.browser = browser;
	}

	@Override
	public final boolean accept(File file) {
		if (file.isHidden()) {
			return false;
		}
		return file.isDirectory() || FileUtils.isVideo(file.getName());
	}
}
