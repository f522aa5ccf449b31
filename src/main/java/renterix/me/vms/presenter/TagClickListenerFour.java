/*
 * Passes a tag click, with its TagView and TagItem, to PictureFilterFragment.handleTagClick
 * together with the owning fragment. It adds no handling of its own, matching TagClickListenerOne,
 * Two and Three.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.ui.tagview.OnTagClickListener;
import renterix.me.vms.ui.tagview.TagItem;
import renterix.me.vms.ui.tagview.TagView;

final class TagClickListenerFour implements OnTagClickListener {

    final PictureFilterFragment owner;

    TagClickListenerFour(PictureFilterFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onTagClick(TagView tagGroup, final TagItem tagItem) {
        PictureFilterFragment.handleTagClick(owner,tagGroup, tagItem);
    }
}
