/*
 * Carries a request failure and its tag to AbstractController.onRequestError, on whichever thread
 * runs it.
 */
package renterix.me.vms.presenter;

/**
 * Hands a failed request to its controller's onRequestError on the controller's handler thread.
 */
final class ErrorPostRunnable implements Runnable {
	private final AbstractController owner;
	private final Exception error;
	private final String tag;

	ErrorPostRunnable(AbstractController owner, Exception error, String tag) {
		this.owner = owner;
		this.error = error;
		this.tag = tag;
	}

	@Override
	public void run() {
		owner.onRequestError(error, tag);
	}
}
