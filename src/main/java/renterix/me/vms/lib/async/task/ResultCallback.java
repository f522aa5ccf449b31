/*
 * Callers subclass this and override run to read result, because the default run does nothing.
 */
package renterix.me.vms.lib.async.task;

/**
 * What a service hands back: it sets {@link #result} and posts this runnable to the caller's thread.
 */
public class ResultCallback<T> implements Runnable {

	public T result;

	@Override
	public void run() {
	}
}
