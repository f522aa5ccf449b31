/*
 * Lists videos with title, formatted runtime and thumbnail, plus a per-row panel holding play and
 * download buttons. At most one panel is open at a time, and each button carries its row position
 * as its tag so the shared onClick can find the item. Play and download taps go to the
 * VideoActionListener and close the panel; the download button is disabled when
 * DownloadRecordStore already lists the video's file.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;

import jsonrpc.api.util.ImageUrlHelper;
import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.me.vms.lib.util.ListJoiner;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.view.FoldingLineTextView;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class VideoListAdapter extends BaseListAdapter<VideoModel.PrivVideo> implements View.OnClickListener {
	/**
	 * Holds the position of the open panel, or -1 for none; getView compares every row with it.
	 */
	private int selectedPosition = -1;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * While null, play and download taps do nothing and the panel stays open.
	 */
	public VideoActionListener clickListener;

	/**
	 * Only affects the play button; download stays available.
	 */
	private boolean menuDisabled;

	public VideoListAdapter(Context context) {
		super(context);
		menuDisabled = false;
		imageLoader = ImageLoader.getInstance();
		// A recycled row does not keep the previous thumbnail while the new one loads, because the
		// view is reset first.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).resetViewBeforeLoading()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoModel.PrivVideo item = (VideoModel.PrivVideo) getItem(position);
		VideoItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item_title_video, null);
			holder = new VideoItemHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.video_thumbnail_id);
			holder.title = (FoldingLineTextView) convertView.findViewById(R.id.video_title_id);
			holder.runtime = (TextView) convertView.findViewById(R.id.runtime);
			holder.moreButton = (ImageView) convertView.findViewById(R.id.more_imgbtn);
			holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.iv_more_layout);
			holder.playButton = (ImageButton) convertView.findViewById(R.id.iv_more_playto);
			holder.downloadButton = (ImageButton) convertView.findViewById(R.id.iv_more_download);

			convertView.setTag(holder);
		} else {
			holder = (VideoItemHolder) convertView.getTag();
		}
		holder.title.setText(item.title);
		
		String thumbnailId = item.thumbnail;
		
		Integer duration = item.runtime;
		// A missing runtime or -1 shows formatTime(0); otherwise the value is multiplied by 1000
		// as a long, e.g. 90 becomes 90000, avoiding int overflow.
		if (duration == null || duration == -1) {
			holder.runtime.setText(ListJoiner.formatTime(0));
		} else {
			holder.runtime.setText(ListJoiner.formatTime(duration * 1000L));
		}

		String url = ImageUrlHelper.getImageUrl(thumbnailId);
		imageLoader.displayImage(url, holder.thumbnail, displayOptions);
		
		boolean moreAvailable = !ServerManager.getInstance().isMoreHidden();
		if (moreAvailable) {
			holder.moreButton.setVisibility(View.VISIBLE);
		} else {
			holder.moreButton.setVisibility(View.INVISIBLE);
		}
		
		if (!menuDisabled) {
			holder.playButton.setEnabled(true);
		} else {
			holder.playButton.setEnabled(false);
		}
		// Tags are rewritten on every bind because rows are recycled; onClick reads them back as
		// the item position.
		holder.moreButton.setTag(Integer.valueOf(position));
		holder.moreLayout.setTag(Integer.valueOf(position));
		holder.playButton.setTag(Integer.valueOf(position));
		holder.downloadButton.setTag(Integer.valueOf(position));
		holder.moreButton.setOnClickListener(this);
		holder.playButton.setOnClickListener(this);
		holder.downloadButton.setOnClickListener(this);
		// Only the row at selectedPosition shows its panel and a selected more button; all others
		// collapse.
		holder.moreLayout.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
		holder.moreButton.setSelected(position == selectedPosition);
		
		HashSet<String> downloadedUrls = DownloadRecordStore.getInstance(context.getApplicationContext())
				.getDownloadPaths();
				
		// A null record set leaves the button enabled; otherwise the match is exact on item.file.
		if (downloadedUrls != null) {
			if (downloadedUrls.contains(item.file)) {
				holder.downloadButton.setEnabled(false);
			} else {
				holder.downloadButton.setEnabled(true);
			}
		} else {
			holder.downloadButton.setEnabled(true);
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Integer index = (Integer) v.getTag();
		switch (id) {
		case R.id.more_imgbtn:
			// Tapping the open row's button closes it, and any other row's opens that row; with 3
			// open, tapping 3 gives -1 and tapping 5 gives 5.
			selectedPosition = (index == selectedPosition ? -1 : index);
			notifyDataSetChanged();
			break;
		case R.id.iv_more_playto:
			if (clickListener != null) {
				// The panel closes only after the listener is called, and only when one is set.
				clickListener.onPlay(index);
				selectedPosition = -1;
				notifyDataSetChanged();
			}
			break;
		case R.id.iv_more_download:
			if (clickListener != null) {
				clickListener.onDownload(index);
				selectedPosition = -1;
				notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces any previous listener; the public field can also be set directly.
	 */
	public final void setClickListener(VideoActionListener clickListener) {
		this.clickListener = clickListener;
	}

	public final void setMenuDisabled(boolean disable) {
		// Redraws at once so visible play buttons pick up the new state.
		menuDisabled = disable;
		notifyDataSetChanged();
	}

}
