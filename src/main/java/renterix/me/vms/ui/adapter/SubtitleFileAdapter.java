/*
 * Lists the subtitle files of an online result and marks the one whose path equals selectedPath,
 * hiding that row's progress bar and showing its check image.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 在线字幕文件列表适配器
 * 
 */
public final class SubtitleFileAdapter extends BaseListAdapter<VidOnMeMode.OnlineSubtitleListFileList> {
	/**
	 * Null means no file is marked; it is compared with each item's path, so item paths must be
	 * non-null once this is set.
	 */
	private String selectedPath;

	public SubtitleFileAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubtitleFileHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subtitle_listitem_browser, null);
			holder = new SubtitleFileHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.subtitle_browser_item_dir_tv);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.subtitle_browser_item_selected_cb);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.dialog_progress_item);
			convertView.setTag(holder);
		} else {
			holder = (SubtitleFileHolder) convertView.getTag();
		}
		
		VidOnMeMode.OnlineSubtitleListFileList item = items.get(position);
		holder.title.setText(item.name);
		// INVISIBLE keeps each row's width fixed whether or not its check image shows; unmarked
		// rows leave the progress bar's visibility as it was.
		if (null != selectedPath && item.path.equals(selectedPath)) {
			holder.progress.setVisibility(View.INVISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.title.setSelected(true);
		} else {
			holder.checkBox.setVisibility(View.INVISIBLE);
			holder.title.setSelected(false);
		}
		
		return convertView;
	}

	/**
	 * Takes effect when rows are next bound.
	 */
	public void setSelectedPath(String selectedPath) {
		this.selectedPath = selectedPath;
	}
}
