/*
 * Lists the episodes of a series as checkable rows, labelling each from its disc number, its
 * playlist or its episode number. Each row's check state and colour come from two key sets: the
 * selection passed in through setSelectedKeys, and the downloaded paths fetched from
 * DownloadRecordStore on every getView call. setSelectedKeys only stores the reference, so later
 * changes to that set show up when rows are next drawn.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 剧集中集数列表适配其
 */

public final class EpisodeAdapter extends
		CheckableListAdapter<VideoModel.EpisodeDetail> {

	public EpisodeAdapter(Context context) {
		super(context);
	}

	private HashSet<String> selectedKeys;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EpisodeViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.video_tv_episode_list_item_layout, parent, false);

			holder = new EpisodeViewHolder(this);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.episodeText = (TextView) convertView.findViewById(R.id.episode_tv);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.episode_tv_item);
			convertView.setTag(holder);
		} else {
			holder = (EpisodeViewHolder) convertView.getTag();
		}
		VideoModel.EpisodeDetail detail = items.get(position);

		Integer discNumber = detail.disc; // 光盘信息
		List<VideoModel.PlayList> playList = detail.playlists;
		// 已经下载的文件列表
		HashSet<String> downloadedKeys = DownloadRecordStore.getInstance(
				context.getApplicationContext()).getDownloadPaths();
		// A null or non-positive disc means a plain episode. With playlists, the row shows "T"
		// plus the title of the playlist at playlistIndex; otherwise it shows the episode number
		// padded to two digits, so 7 shows "07" and 12 shows "12". A disc of 2 shows "D2-T" plus
		// the title, or "Disc 2" when there are no playlists.
		if (discNumber == null || discNumber <= 0) {
			int trackNum = detail.episode;
			if (playList != null && playList.size() != 0) {
				VideoModel.PlayList playInfo = playList
						.get(detail.playlistIndex);
				holder.episodeText.setText("T" + playInfo.title);
			} else {
				if (trackNum < 10) {
					holder.episodeText.setText("0" + trackNum);
				} else {
					holder.episodeText.setText(String.valueOf(trackNum));
				}
			}
		} else {
			if (playList != null && playList.size() != 0) {
				VideoModel.PlayList playInfo = playList
						.get(detail.playlistIndex);
				holder.episodeText.setText("D" + discNumber + "-T" + playInfo.title);
			} else {
				holder.episodeText.setText("Disc " + discNumber);
			}
		}
		String fileMd5 = detail.md5;
		String fileUrl = detail.file;
		// The file path identifies the episode in both sets, falling back to the MD5 when the path
		// is empty.
		String itemKey = TextUtils.isEmpty(fileUrl) ? fileMd5 : fileUrl;
		// Selected and not yet downloaded gives a checked box and blue text. Selected but already
		// downloaded gives an unchecked box and light grey text. Anything else, including a null
		// selection set, is unchecked and grey.
		if (selectedKeys != null && selectedKeys.contains(itemKey)) {
			holder.checkBox.setChecked(true);
			holder.episodeText.setTextColor(context.getResources().getColor(
					R.color.c_00ADE4));
			if ((downloadedKeys != null && downloadedKeys.size() > 0 && downloadedKeys
					.contains(itemKey))) {
				holder.checkBox.setChecked(false);
				holder.episodeText.setTextColor(context.getResources().getColor(
						R.color.c_c6c6c6));
			}
		} else {
			holder.checkBox.setChecked(false);
			holder.episodeText.setTextColor(context.getResources().getColor(
					R.color.c_666666));
		}

		return convertView;
	}

	public void setSelectedKeys(HashSet<String> keys) {
		this.selectedKeys = keys;
	}

}
