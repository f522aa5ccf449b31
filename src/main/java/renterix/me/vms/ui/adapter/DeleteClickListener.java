/*
 * Click listener bound to one row position. It forwards that position to the adapter's
 * itemListener and does nothing while none is set.
 */
package renterix.me.vms.ui.adapter;

import android.view.View;

/**
 * The delete button of a download row.
 */
final class DeleteClickListener implements View.OnClickListener {
	final DownloadAdapter adapter;
	final int position;

	DeleteClickListener(DownloadAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.itemListener != null) {
			adapter.itemListener.onItemDelete(position);
		}
	}
}
