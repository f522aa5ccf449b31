/*
 * Loads a phone video's poster asynchronously. The poster view's tag is captured when the callback
 * is made. When the bitmap arrives, run sets the image only if the view still carries an equal
 * tag.
 */
package renterix.me.vms.ui.adapter;

import android.graphics.Bitmap;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.BitmapUtils;

/**
 * A phone video's poster: shown when the row still shows that file (rows are recycled).
 */
final class LocalVideoLoadCallback extends ResultCallback<Bitmap> {
	final LocalVideoAdapter adapter;
	final LocalVideoViewHolder holder;
	final Object tag;

	LocalVideoLoadCallback(LocalVideoAdapter adapter, LocalVideoViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
		// The tag is read now, at request time, so a recycle that later changes the tag is caught
		// in run.
		this.tag = holder.posterImage.getTag();
	}

	@Override
	public void run() {
		// A row whose tag is null never gets a poster, and a null result leaves the old image in
		// place.
		if (result != null && tag != null && tag.equals(holder.posterImage.getTag())) {
			holder.posterImage.setImageDrawable(BitmapUtils.toDrawable(result, adapter.context));
		}
	}
}
