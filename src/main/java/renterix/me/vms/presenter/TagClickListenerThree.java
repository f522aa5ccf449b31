/*
 * Forwards a tag click unchanged to PictureFilterFragment.handleTagClick, supplying the fragment
 * it was built with. It has the same body as TagClickListenerOne, Two and Four.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.ui.tagview.OnTagClickListener;
import renterix.me.vms.ui.tagview.TagItem;
import renterix.me.vms.ui.tagview.TagView;

final class TagClickListenerThree implements OnTagClickListener {

    final PictureFilterFragment owner;

    TagClickListenerThree(PictureFilterFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onTagClick(TagView tagGroup, final TagItem tagItem) {
        PictureFilterFragment.handleTagClick(owner,tagGroup, tagItem);
    }
}
