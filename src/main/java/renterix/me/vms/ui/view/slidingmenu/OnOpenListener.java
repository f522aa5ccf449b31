package renterix.me.vms.ui.view.slidingmenu;

/**
 * Told when a menu starts to open: true for the left menu, false for the secondary (right) one.
 */
public interface OnOpenListener {
	void onLeftMenuOpen(boolean isOpen);
}
