package renterix.me.vms.ui.view.slidingmenu;

/**
 * Told when an open menu closes and the content is shown again.
 */
public interface OnCloseListener {
	void onLeftMenuClose();
}
