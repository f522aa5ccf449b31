/*
 * Sends a tap on any tag of the country view to BaseFilterController.onTagClick with group index
 * 2, whichever TagView raised it.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.ui.tagview.OnTagClickListener;
import renterix.me.vms.ui.tagview.TagItem;
import renterix.me.vms.ui.tagview.TagView;

/**
 * Applies a tapped country tag as the filter of group 2.
 */
final class CountryTagClickListener implements OnTagClickListener {
	final BaseFilterController owner;

	CountryTagClickListener(BaseFilterController owner) {
		this.owner = owner;
	}

	@Override
	public final void onTagClick(TagView tagView, TagItem tagItem) {
		owner.onTagClick(2, tagItem);
	}
}
