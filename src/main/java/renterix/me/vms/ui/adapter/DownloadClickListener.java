/*
 * Forwards a tap on a download row's state button to the adapter's itemListener as onItemToggle.
 */
package renterix.me.vms.ui.adapter;

import android.view.View;

/**
 * The state button of a download row: pause or continue it.
 */
final class DownloadClickListener implements View.OnClickListener {
	final DownloadAdapter adapter;
	final int position;

	DownloadClickListener(DownloadAdapter adapter, int position) {
		// The position is fixed when the listener is built, so a recycled row needs a new listener
		// that carries its new position.
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// When no listener is set, the tap does nothing.
		if (adapter.itemListener != null) {
			adapter.itemListener.onItemToggle(position);
		}
	}
}
