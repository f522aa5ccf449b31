/*
 * Each method receives the tapped row's position in the adapter's list.
 */
package renterix.me.vms.ui.adapter;

/**
 * Told when the play-to or download button of a private-video row is tapped.
 */
public interface VideoActionListener {

	void onPlay(int position);

	void onDownload(int position);
}
