/*
 * Runs after the country list loads. It passes group index 2 and the loaded names to
 * BaseFilterController.showTags; the third argument, also 2, is passed as it stands.
 */
package renterix.me.vms.presenter;

import java.util.List;

import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Shows the loaded country names as the tags and rows of filter group 2.
 */
final class CountryLoadCallback extends ResultCallback<List<String>> {
	final BaseFilterController owner;

	CountryLoadCallback(BaseFilterController owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.showTags(2, result, 2);
	}
}
