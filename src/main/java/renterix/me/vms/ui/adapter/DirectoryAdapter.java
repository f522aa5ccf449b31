/*
 * Lists the directories of the local video library, each row showing the directory name and a
 * "video:count" line. A row is highlighted when it is the parent directory of the file stored
 * under the "directory_play_key" preference, so the folder holding that file stands out. The
 * preference is read and the file is checked on disk on every getView call.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import renterix.me.data.model.DirectoryItem;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.util.Logger;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * library文件列表适配器
 */
public final class DirectoryAdapter extends BaseListAdapter<DirectoryItem> {

	public DirectoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DirectoryViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.direstory_file_item, null);
			viewHolder = new DirectoryViewHolder();
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.directory_file_name_tv);
			viewHolder.sizeText = (TextView) convertView
					.findViewById(R.id.directory_file_size_tv);
			viewHolder.directoryImage = (ImageView) convertView
					.findViewById(R.id.directory_img);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (DirectoryViewHolder) convertView.getTag();
		DirectoryItem info = items.get(position);
		String path = info.getPath();
		String name = info.getName();
		Logger.debug("path==>" + path);
		Logger.debug("name==>" + name);
		int sizeNum = info.getCount();
		String videoString = context.getResources().getString(R.string.video);
		String directory_play_key = PrefsHelper.getString("directory_play_key", "")
				.toString();
		viewHolder.nameText.setText(name);
		// The highlight applies only when the stored path is non-empty, the file still exists and
		// it has a parent. For example, a stored "/sdcard/Movies/a.mp4" highlights the row whose
		// path is "/sdcard/Movies", and other rows get the selector colours and an unselected
		// image.
		if (!TextUtils.isEmpty(directory_play_key)) {
			File file = new File(directory_play_key);
			if (file.exists()) {
				String parentPath = file.getParent();
				Logger.debug("parent==>" + parentPath);
				if (null != parentPath) {
					if (parentPath.equals(path)) {
						viewHolder.nameText.setTextColor(context.getResources().getColor(
	                            R.color.c_00afe7)); // 改变文件名字颜色
	                    viewHolder.sizeText.setTextColor(context.getResources().getColor(
	                            R.color.c_00afe7));
	                    viewHolder.directoryImage
						.setSelected(true);
					}else{
						viewHolder.directoryImage.setSelected(false);
						viewHolder.nameText.setTextColor(context.getResources().getColorStateList(R.color.selector_tabtext));
						viewHolder.sizeText.setTextColor(context.getResources().getColorStateList(R.color.selector_video_listview_item_small_text_color));
					}
				} 
			} 
		}
		// With a video string of "Video" and a count of 12, this reads "Video:12".
		viewHolder.sizeText.setText(videoString+":" + sizeNum);
		return convertView;
	}
}
