/*
 * GalleryImageView holds one in its itemActionListener field.
 */
package renterix.me.vms.ui.view;

/**
 * Told when a picture in the viewer is tapped once, to show or hide the viewer's bars.
 */
public interface ItemActionListener {
	void toggleChrome();
}
