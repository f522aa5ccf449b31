/*
 * Sends each tag click, along with its group view and tag, to the static
 * PictureFilterFragment.handleTagClick with the owning fragment. It behaves exactly like the other
 * TagClickListener classes.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.ui.tagview.OnTagClickListener;
import renterix.me.vms.ui.tagview.TagItem;
import renterix.me.vms.ui.tagview.TagView;

final class TagClickListenerOne implements OnTagClickListener {

    final PictureFilterFragment owner;

    TagClickListenerOne(PictureFilterFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onTagClick(TagView tagGroup, final TagItem tagItem) {
        PictureFilterFragment.handleTagClick(owner,tagGroup, tagItem);
    }
}
