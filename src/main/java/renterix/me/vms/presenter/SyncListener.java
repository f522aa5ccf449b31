/*
 * Callback through which a sync page reports, by fragment class name, whether it has rows.
 */
package renterix.me.vms.presenter;

/**
 * Told whether a page of the mobile sync screen (named by its fragment class) has rows to show.
 */
public interface SyncListener {
	void onContentChanged(boolean hasContent, String fragmentClass);
}
