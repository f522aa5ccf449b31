/*
 * Relays tag clicks to PictureFilterFragment.handleTagClick with the owning fragment, the TagView
 * and the clicked TagItem. It does nothing else, just like its three sibling listener classes.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.ui.tagview.OnTagClickListener;
import renterix.me.vms.ui.tagview.TagItem;
import renterix.me.vms.ui.tagview.TagView;

final class TagClickListenerTwo implements OnTagClickListener {

    final PictureFilterFragment owner;

    TagClickListenerTwo(PictureFilterFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onTagClick(TagView tagGroup, final TagItem tagItem) {
        PictureFilterFragment.handleTagClick(owner,tagGroup, tagItem);
    }
}
