package renterix.me.vms.presenter;

import renterix.me.vms.ui.view.gridviewwithheader.PagingableListener;

/**
 * When the grid asks for more, this requests gridPageSize more pictures with the same year, month and
 * filters as the first page.
 */
final class LoadMoreListener implements PagingableListener {
    final PictureDayDetailFragment owner;

    LoadMoreListener(PictureDayDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onLoadMore() {
        owner.loader.load(new PictureListCallback(owner), owner.year, owner.month, owner.gridPageSize, owner.devices, owner.locations, owner.deviceModels, owner.filterName);
    }
}
