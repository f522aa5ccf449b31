/*
 * Sends a tap on any tag of the genre view to BaseFilterController.onTagClick with group index 0,
 * whichever TagView raised it.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.ui.tagview.OnTagClickListener;
import renterix.me.vms.ui.tagview.TagItem;
import renterix.me.vms.ui.tagview.TagView;

/**
 * Applies a tapped genre tag as the filter of group 0.
 */
final class GenreTagClickListener implements OnTagClickListener {
	final BaseFilterController owner;

	GenreTagClickListener(BaseFilterController owner) {
		this.owner = owner;
	}

	@Override
	public final void onTagClick(TagView tagView, TagItem tagItem) {
		owner.onTagClick(0, tagItem);
	}
}
