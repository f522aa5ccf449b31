/*
 * Lists what is playing on each known server: the media poster, its title and the server's name.
 * The row whose server host equals the key set by setPlayingKey gets an arrow marking the current
 * player. Posters go through ImageUrlHelper and the shared image loader with the options below.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

import jsonrpc.api.util.ImageUrlHelper;

import renterix.me.vms.bean.NowPlayingItem;
import renterix.mgge.qjinzsdffdgsfd.R;

public class NowPlayingAdapter extends BaseListAdapter<NowPlayingItem> {
	public static final String TAG = NowPlayingAdapter.class.getSimpleName();
	/**
	 * Compared with each item's serverInfo host in getView.
	 */
	private String playingKey = null;
	/**
	 * The same library background is shown while loading, for an empty URI and on failure; images
	 * are cached in memory and on disk and decoded as RGB_565, which halves memory per pixel.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()

			.showImageForEmptyUri(R.drawable.library_bg).showImageOnFail(R.drawable.library_bg)

			.showImageOnLoading(R.drawable.library_bg)

			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)

			.resetViewBeforeLoading()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/**
	 * Takes effect only when rows are bound again, so the caller must refresh the list after
	 * changing it.
	 */
	public final void setPlayingKey(String key) {
		this.playingKey = key;
	}

	public NowPlayingAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NowPlayingHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nowplaying_item, null);
			holder = new NowPlayingHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.ivVideoIcon);
			holder.name = (TextView) convertView.findViewById(R.id.tvPlayingVideoName);
			holder.device = (TextView) convertView.findViewById(R.id.tvPlayingDeviceName);
			holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			convertView.setTag(holder);
		} else {
			holder = (NowPlayingHolder) convertView.getTag();
		}

		NowPlayingItem item = items.get(position);
		String videoPoster = item.playInfo.mediaItem.posterUrl;
		String key = item.serverInfo.getHost();
		// The poster path always goes through ImageUrlHelper before loading.
		String videoPosterURL = ImageUrlHelper.getImageUrl(videoPoster);
		ImageLoader.getInstance()
				.displayImage(videoPosterURL, holder.icon,
						imageOptions);
		holder.device.setText(item.serverInfo.getName());
		holder.name.setText(item.playInfo.mediaItem.title);
		// The arrow shows only on the host of the current player, so a null key hides every arrow.
		holder.arrow.setVisibility(playingKey != null && playingKey.equals(key) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
