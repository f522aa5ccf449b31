/*
 * Result callback for the library folder query. It posts the result on the app bus as
 * "refresh.scan.video.datas", then, if paths were given, asks the fragment to show those
 * directories with the flag true.
 */
package renterix.me.vms.presenter;

import java.util.List;

import renterix.me.data.model.DirectoryItem;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * The library's folders after a scan's folders were added: shown like a scan result
 * ("refresh.scan.video.datas"); the kept paths are then scanned further by MediaScanService.
 */
final class ScanFinishCallback extends ResultCallback<List<DirectoryItem>> {
	final LocalVideoFragment fragment;
	final List<String> paths;

	ScanFinishCallback(LocalVideoFragment fragment, List<String> paths) {
		this.fragment = fragment;
		this.paths = paths;
	}

	@Override
	public final void run() {
		// Posted even when result is null; listeners get whatever the query returned.
		VMSApp.getInstance().postEvent(new BusEvent("refresh.scan.video.datas", result));
		// A null or empty path list skips the follow-up.
		if (paths != null && !paths.isEmpty()) {
			fragment.showDirectories(paths, true);
		}
	}
}
