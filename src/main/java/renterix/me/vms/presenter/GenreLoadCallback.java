/*
 * Runs after the genre list loads and passes group index 0 and the names to
 * BaseFilterController.showTags, with 0 again as the third argument.
 */
package renterix.me.vms.presenter;

import java.util.List;

import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Shows the loaded genre names as the tags and rows of filter group 0.
 */
final class GenreLoadCallback extends ResultCallback<List<String>> {
	final BaseFilterController owner;

	GenreLoadCallback(BaseFilterController owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.showTags(0, result, 0);
	}
}
