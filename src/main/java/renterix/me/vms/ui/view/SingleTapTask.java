/*
 * Timer task that, when it fires, posts work to the view's UI thread. That work asks the view's
 * item listener, if one is set, to toggle the chrome.
 */
package renterix.me.vms.ui.view;

import java.util.TimerTask;

/**
 * Runs a single tap on a picture (one not followed by a second tap in time): on the UI thread, the
 * item listener toggles the viewer's bars.
 */
final class SingleTapTask extends TimerTask {
	final GalleryImageView view;

	private SingleTapTask(GalleryImageView view) {
		this.view = view;
	}

	/**
	 * The byte argument only selects this package-visible constructor.
	 */
	SingleTapTask(GalleryImageView view, byte b) {
		this(view);
	}

	@Override
	public void run() {
		// The timer runs tasks on its own background thread, and views may only be touched on the
		// UI thread, hence the post.
		view.post(new Runnable() {
			@Override
			public void run() {
				if (view.itemActionListener != null) {
					view.itemActionListener.toggleChrome();
				}
			}
		});
	}
}
