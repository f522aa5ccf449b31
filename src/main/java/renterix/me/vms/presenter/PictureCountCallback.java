/*
 * Receives the total picture count for the day-detail screen. If the count is zero, it reports the
 * empty state; otherwise it requests the first page of pictures with the same year, month and
 * filters.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.lib.async.task.ResultCallback;

final class PictureCountCallback extends ResultCallback<Integer> {
    final PictureDayDetailFragment owner;

    PictureCountCallback(PictureDayDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // The count is unboxed into pageCount, so a null result would throw here.
        owner.pageCount = result.intValue();
        if (owner.pageCount == 0) {
            // State 2 is reported when there are no pictures, and no page request is made.
            owner.updateLoadState(2);
        } else {
            owner.loader.load(new PictureListCallback(owner), owner.year, owner.month, owner.gridPageSize, owner.devices, owner.locations, owner.deviceModels, owner.filterName);
        }
    }
}
