/*
 * Holds a backup server row's views. The constructor takes the adapter but stores nothing from it.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One row of the backup server list.
 */
final class ServerItemHolder {
	TextView name;
	ImageView arrow;
	ImageView leftIcon;
	TextView ip;
	ProgressBar progressBar;
	ImageView userLine;

	ServerItemHolder(BackupServerAdapter adapter) {
	}
}
