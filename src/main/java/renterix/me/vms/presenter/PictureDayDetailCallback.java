/*
 * Handles one page of picture details for PictureDetailFragment. It stops the loader, resets the
 * loading flags and copies the paging counters. On an empty result it shows a status or the empty
 * view. Otherwise it replaces the trailing load-more placeholder with the new page. It then
 * decides from the counters whether to add a new placeholder, and that decision sets hasLoaded and
 * the adapter's image flag for the next page.
 */
package renterix.me.vms.presenter;

import java.util.List;

import jsonrpc.api.call.model.PictureModel;
import jsonrpc.api.response.PictureDayDetailsResult;
import renterix.me.vms.lib.async.task.ResultCallback;

final class PictureDayDetailCallback extends ResultCallback<PictureDayDetailsResult> {
    final PictureDetailFragment owner;

    PictureDayDetailCallback(PictureDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // The loader is canceled and the flags are cleared before the result is checked, so an
        // empty or failed page still ends the loading state.
        owner.pictureLoader.cancel(owner);
        owner.unregisterListener();
        owner.isLoadingMore = false;
        owner.loading = false;
        if (result != null) {
            // A null result leaves the previous currentPage and pageCount in place.
            owner.currentPage = result.currentPage;
            owner.pageCount = result.pageCount;
        }
        // Unless a refresh is in progress, the adapter is cleared and the grid scrolls back to the
        // top before the new items arrive.
        if (!owner.refreshing) {
            owner.adapter.clear();
            owner.gridView.smoothScrollToPosition(0);
        }
        owner.finishLoading();
        // Either counter being zero counts as empty. The screen opened with "type.key" 0 shows
        // status (2, 4); any other screen shows the empty list.
        if (owner.pageCount == 0 || owner.currentPage == 0) {
            if (owner.args != null && owner.args.getInt("type.key") == 0) {
                owner.showStatus(2, 4);
                return;
            } else {
                owner.showEmptyList();
                return;
            }
        }
        if (result != null && result.items != null && result.items.size() > 0) {
            // The last entry is the load-more placeholder; drop it before appending the new page
            final List<PictureModel.PictureDetailsV2> pictures = owner.getPictures();
            // The image flag is set below only when a placeholder was added, so its state tells
            // this step whether the last entry is a placeholder to remove.
            if (owner.adapter != null && owner.adapter.getImageEnabled()) {
                if (pictures != null && pictures.size() > 0) {
                    pictures.remove(pictures.get(pictures.size() - 1));
                }
            }
            owner.adapter.appendItems(result.items, false);

            // offset is read from this page's result and subtracted from currentPage in the test
            // below.
            final int offset = this.result.offset;
            final List<PictureModel.PictureDetailsV2> picturesAfterAppend = owner.getPictures();
            // A footer is added when the list size differs from pageCount and currentPage minus
            // offset is at least gridPageSize. For example, 40 - 20 >= 20 adds one; 35 - 20 does not.
            if ((picturesAfterAppend == null || picturesAfterAppend.size() != owner.pageCount)
                    && owner.currentPage - offset >= owner.gridPageSize) {
                // hasLoaded false means more pages remain; the null entry added next is shown as
                // the footer.
                owner.hasLoaded = false;
                // A null entry stands for the load-more footer
                final List<PictureModel.PictureDetailsV2> picturesForFooter = owner.getPictures();
                if (picturesForFooter != null) {
                    picturesForFooter.add(null);
                }
                owner.adapter.setImageEnabled(true);
            }
            else {
                // With no footer added, the image flag is cleared so the next page does not remove
                // a real picture.
                owner.hasLoaded = true;
                owner.adapter.setImageEnabled(false);
            }
            // One notification covers the removal, the append and any footer change.
            owner.adapter.notifyDataSetChanged();
        }
    }
}
