/*
 * Implemented by the screen owning the popup, which branches on the tapped view's id.
 */
package renterix.me.vms.dialog;

/** Told the view id of the TitleMenuPopup item that was tapped. */
public interface TitleMenuListener {
	void onMenuItemClick(int id);
}
