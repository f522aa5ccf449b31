/*
 * Holds a folder row's views. checkBox is an ImageView rather than a CheckBox, so the chosen look
 * comes from its image, not a checked state.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One folder of the phone folder chooser.
 */
final class FileItemHolder {
	TextView dirText;
	ImageView checkBox;
	LinearLayout layout;

	FileItemHolder(FileBrowserAdapter adapter) {
	}
}
