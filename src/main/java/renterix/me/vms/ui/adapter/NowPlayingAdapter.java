package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;

import jsonrpc.api.util.ImageUrlHelper;

import renterix.me.vms.bean.NowPlayingItem;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Lists playback sessions; an arrow marks the one whose device id equals playingKey.
 */
public class NowPlayingAdapter extends BaseListAdapter<NowPlayingItem> {
	public static final String TAG = NowPlayingAdapter.class.getSimpleName();
	private String playingKey = null;
	/**
	 * Built once per adapter and shared by every row.
	 */
	private d_2 imageOptions = new e_2()

			.b(R.drawable.library_bg).c(R.drawable.library_bg)

			.a(R.drawable.library_bg)

			.a(true).b(true).c(true)

			.a()
			.a(com.c.a.b.a.e.IN_SAMPLE_INT)
			.a(Bitmap.Config.RGB_565)
			.b();

	/**
	 * Null marks no session; rows change on their next bind.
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
		String videoPoster = item.player.item.thumbnail;
		String onlineURL = item.player.item.onlineUrl;
		String key = item.device.getId();
		// The poster url is derived from the thumbnail, the online url and the image source
		// together.
		String videoPosterURL = ImageUrlHelper.getImageUrl(videoPoster, onlineURL, item.player.item.imageSource);
		f_2.a()
				.a(videoPosterURL, holder.icon,
						imageOptions);
		holder.device.setText(item.device.getName());
		holder.name.setText(item.player.item.title);
		// The arrow shows only on an exact id match, so a null key hides every arrow.
		holder.arrow.setVisibility(playingKey != null && playingKey.equals(key) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
