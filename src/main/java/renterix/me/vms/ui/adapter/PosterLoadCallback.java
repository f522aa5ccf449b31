/*
 * Shows a finished download's poster asynchronously. The poster view's tag is captured when the
 * callback is made, and the bitmap is applied in run only if the view's tag is still equal to it.
 */
package renterix.me.vms.ui.adapter;

import android.graphics.Bitmap;

import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * A finished download's poster: shown when the row still shows that poster path (rows are
 * recycled).
 */
final class PosterLoadCallback extends ResultCallback<Bitmap> {
	final DownloadAdapter adapter;
	final DownloadViewHolder holder;
	final Object tag;

	PosterLoadCallback(DownloadAdapter adapter, DownloadViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
		// Captured at request time so that run can detect a row rebound to another poster.
		this.tag = holder.poster.getTag();
	}

	@Override
	public void run() {
		// A null tag, a null bitmap or a changed tag leaves the current image untouched.
		if (result != null && tag != null && tag.equals(holder.poster.getTag())) {
			holder.poster.setImageBitmap(result);
		}
	}
}
