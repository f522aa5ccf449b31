/*
 * Holds the single text view of a subfolder row.
 */
package renterix.me.vms.ui.adapter;

import android.widget.TextView;

/**
 * One subfolder row.
 */
final class SubdirectoryHolder {
	TextView text;
}
