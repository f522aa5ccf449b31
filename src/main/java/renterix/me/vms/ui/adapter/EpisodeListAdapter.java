/*
 * Builds episode rows for a video, each showing a thumbnail, a title derived from disc, episode or
 * playlist data, and four action buttons. The download button is disabled when the episode's
 * address is already in the download record store. Each bind creates fresh click listeners that
 * hold the adapter and the row position, so a recycled view acts on the item it currently shows.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class EpisodeListAdapter extends
		BaseImageAdapter<VideoModel.EpisodeDetail> {
	/**
	 * Receiver set through setCallback; getView itself does not read it.
	 */
	EpisodeCallback callback;

	public EpisodeListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoModel.EpisodeDetail item = items.get(position);
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.other_video_item,
					null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.video_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.video_title);
			holder.play = (ImageButton) convertView
					.findViewById(R.id.other_play);
			holder.download = (ImageButton) convertView
					.findViewById(R.id.other_download);
			holder.playTo = (ImageButton) convertView
					.findViewById(R.id.other_play_to);
			holder.more = (ImageButton) convertView
					.findViewById(R.id.other_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ServerManager.getInstance().refresh();
		// INVISIBLE rather than GONE keeps the play-to button's space, so the other buttons stay
		// where they are.
		holder.playTo.setVisibility(View.INVISIBLE);

		List<VideoModel.PlayList> playlist = item.playlists;
		Integer discNum = item.disc;
		// The null check comes before the comparison because unboxing a null Integer would throw.
		// Disc titles read "Disc 2" without playlists and "D2-T" plus the playlist title with
		// them.
		if (null != discNum && discNum > 0) {
			if (null == playlist || playlist.size() == 0) {
				holder.title.setText("Disc " + discNum);
				loadImage(item.thumbnail, holder.image);
			} else {
				// playlistIndex selects which playlist entry supplies both the thumbnail and the
				// title.
				VideoModel.PlayList playList = playlist.get(item.playlistIndex);
				loadImage(playList.thumbnail, holder.image);
				holder.title.setText("D" + discNum + "-T" + playList.title);
			}
		} else {
			int index = item.episode;
			if (null == playlist || playlist.size() == 0) {
				loadImage(item.thumbnail, holder.image);
				// Episode numbers below 10 get a leading zero: 7 shows as 07, while 12 shows as
				// 12.
				if (index < 10) {
					holder.title.setText("0" + index);
				} else {
					holder.title.setText(String.valueOf(index));
				}
			} else {
				VideoModel.PlayList playList = playlist.get(item.playlistIndex);
				loadImage(playList.thumbnail, holder.image);
				holder.title.setText("T" + playList.title);
			}
		}

		HashSet<String> set = DownloadRecordStore
				.getInstance(context.getApplicationContext()).getDownloadPaths();
		String suburl = item.file;
		String url = item.url;
		// An empty url falls back to the file path, and that one value is used both for the
		// download check and for the button tags.
		if (TextUtils.isEmpty(url)) {
			url = suburl;
		}
		// A null set is treated as nothing downloaded.
		if (set != null && set.contains(url)) {
			holder.download.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_scree_moren_download_disable));
			holder.download.setEnabled(false);
		} else {
			holder.download.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_screen_more_play_download));
			holder.download.setEnabled(true);
		}
		// Each button's tag is the address plus its own suffix, such as url + "play", which gives
		// the four buttons distinct tags.
		holder.play.setTag(url + "play");
		holder.play.setOnClickListener(new PlayClickListener(this, position));
		holder.download.setTag(url + "playdownload");
		holder.download.setOnClickListener(new PlayDownloadClickListener(this,
				position));
		holder.playTo.setTag(url + "playto");
		holder.playTo.setOnClickListener(new PlayToClickListener(this, position));
		holder.more.setTag(url + "playmore");
		holder.more.setOnClickListener(new PlayMoreClickListener(this, position));
		return convertView;
	}

	public void setCallback(EpisodeCallback callback) {
		this.callback = callback;
	}
}
