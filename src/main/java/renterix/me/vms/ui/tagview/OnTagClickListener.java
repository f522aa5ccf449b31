/*
 * Callback for a tap on a tag, receiving the tapped view and its item.
 */
package renterix.me.vms.ui.tagview;

/**
 * Told when a tag of a TagListView is tapped.
 */
public interface OnTagClickListener {
	void onTagClick(TagView tagView, TagItem tagItem);
}
