/*
 * run hands the whole result list, unchanged and possibly null, to owner.showTags together with
 * the group number and one more fixed argument.
 */
package renterix.me.vms.presenter;

import java.util.List;

import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Shows the loaded year names as the tags and rows of filter group 1.
 */
final class YearLoadCallback extends ResultCallback<List<String>> {
	final BaseFilterController owner;

	YearLoadCallback(BaseFilterController owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.showTags(1, result, 1);
	}
}
