/*
 * A tap on any year tag is forwarded to owner.onTagClick with group 1; the tagView argument is not
 * used, only the tapped item.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.ui.tagview.OnTagClickListener;
import renterix.me.vms.ui.tagview.TagItem;
import renterix.me.vms.ui.tagview.TagView;

/**
 * Applies a tapped year tag as the filter of group 1.
 */
final class YearTagClickListener implements OnTagClickListener {
	final BaseFilterController owner;

	YearTagClickListener(BaseFilterController owner) {
		this.owner = owner;
	}

	@Override
	public final void onTagClick(TagView tagView, TagItem tagItem) {
		owner.onTagClick(1, tagItem);
	}
}
