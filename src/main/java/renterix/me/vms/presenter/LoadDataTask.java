/*
 * Runs on the controller's worker thread and reads finished jobs (type 0) or in-progress jobs
 * (type 1) from the store. It then hands a copy of that list to the adapter on the UI thread and
 * switches between the list and the empty prompt.
 */
package renterix.me.vms.presenter;

import java.util.ArrayList;
import java.util.List;

import renterix.me.vms.lib.util.Logger;

final class LoadDataTask implements Runnable {
	final MobileSyncController controller;
	LoadDataTask(MobileSyncController controller) {
		this.controller = controller;
	}
	
	@Override
	public void run() {
		List list = null;
		switch (controller.mType) {
		case 0:
			list = controller.dataManager.getDownloaded();
			break;
		case 1:
			list = controller.dataManager.getDownloading();
			break;
		}

		Logger.debug("MobileSyncController  loadData() downloadjobs.size()=" + list.size());
		final List newList = new ArrayList();
		if (list != null)
			newList.addAll(list);
		controller.activity.runOnUiThread(new Runnable() {
			public void run() {
				controller.adapter.setItems(newList, true);
				showView();
			}
		});
	}
	
	/**
	 * Runs after setItems, so the count reflects the new rows: zero rows shows the empty prompt,
	 * and any rows show the list.
	 */
	private void showView() {
		if (controller.adapter.getCount() > 0) {
			controller.hideEmptyView();
		} else {
			controller.showEmptyView();
		}
	}
}
