/*
 * Takes the server log path fetched for feedback and starts a new SendLogTask with it and the
 * FeedbackFragment, passing the path through even when it is null.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Gets the server's log path for feedback and starts the download-then-send task with it. A null
 * path still sends, without the server log.
 */
final class ServerLogPathCallback extends ResultCallback<String> {
	final FeedbackFragment owner;

	ServerLogPathCallback(FeedbackFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		new SendLogTask(owner, result).execute();
	}
}
