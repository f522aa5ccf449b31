/*
 * Result of the loader call made after the last day page arrives: isLoadingMore is cleared and the
 * grid's loading flag follows the Boolean, with null read as false.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * The picture pages are ended (true) or open again (false): the grid asks for more only while
 * they are open.
 */
final class PictureFinishCallback extends ResultCallback<Boolean> {
	final PictureDayDetailFragment owner;

	PictureFinishCallback(PictureDayDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.isLoadingMore = false;
		// a loading grid asks for no more pages
		owner.gridView.setIsLoading(Boolean.TRUE.equals(result));
	}
}
