/*
 * Each method gets the row position, so the implementer must look the item up in the same list the
 * adapter shows.
 */
package renterix.me.vms.ui.adapter;

/**
 * Told when a row button of an episode or playlist grid is tapped; position indexes the adapter's
 * items.
 */
public interface EpisodeCallback {

	void onPlay(int position);

	void onDownload(int position);

	void onPlayTo(int position);

	void onMore(int position);
}
