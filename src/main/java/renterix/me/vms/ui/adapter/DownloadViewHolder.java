/*
 * Holds the views of one download row. Every field is public and starts null, so the code that
 * inflates the row must fill each one before binding it. PosterLoadCallback reads poster's tag to
 * tell whether a loaded bitmap still belongs to this row.
 */
package renterix.me.vms.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Row of the download manager: poster, name, size, speed, state icon, delete button, progress,
 * check box, the row layout and the two halves that slide for the delete button.
 */
public final class DownloadViewHolder {
	public ImageView poster;
	public TextView name;
	public TextView size;
	public TextView speed;
	public ImageView rightImage;
	public TextView delete;
	public ProgressBar progress;
	public CheckBox checkBox;
	public LinearLayout layout;
	public View itemLeft;
	public View itemRight;
}
