package renterix.me.vms.ui.view.slidingmenu;

/**
 * Told when a menu is fully open: true for the left menu, false for the secondary (right) one.
 */
public interface OnOpenedListener {
	void onLeftMenuOpened(boolean isOpen);
}
