/*
 * Binds media libraries into grid cells holding a label and a thumbnail, reusing a
 * SelectableItemHolder kept as the view's tag. The label depends on the library's category and
 * custom flag, and the image comes from the first thumbnail's path through ImageUrlHelper and the
 * shared ImageLoader.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

import jsonrpc.api.util.ImageUrlHelper;
import jsonrpc.api.call.model.VidOnMeMode;
import renterix.me.vms.lib.util.Logger;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class MediaLibraryAdapter extends
		BaseListAdapter<VidOnMeMode.MediaLibrary>  {

	private final String personalCategory = "personal";

	protected DisplayImageOptions imageOptions;

	public MediaLibraryAdapter(Context context) {
		super(context);
		// Memory and disk caching with in-sample scaling and RGB_565 decoding keep thumbnail
		// bitmaps small.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectableItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.griditem_media, null);
			holder = new SelectableItemHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text_media);
			holder.image = (ImageView) convertView.findViewById(R.id.img_media);
			convertView.setTag(holder);
		} else {
			holder = (SelectableItemHolder) convertView.getTag();
		}

		VidOnMeMode.MediaLibrary info = items.get(position);
		Logger.debug("HomePageMediaAdapter：media.name=" + info.name);
		// A non-custom library of category "personal" always shows the localized picture text
		// instead of its own name.
		if (info.category.equals(personalCategory) && !info.custom) {
			holder.text.setText(context.getResources().getString(
					R.string.picture));
		} else if (info.category.equals("commercial") && !info.custom) {
			String localname = context.getResources().getString(R.string.smart_library);
			String name = localname;
			// A non-custom "commercial" library gets the localized smart_library text only when
			// its name is exactly "Commercial Library"; any other name is kept.
			if (!"Commercial Library".equals(info.name)) {
				name = info.name;
			}
			holder.text.setText(name);
		} else {
			holder.text.setText(info.name);
		}

		// Only the first thumbnail counts, and its path is loaded only when its icon field is
		// empty; an empty list or a non-empty icon starts no load.
		if (info.thumbnails.size() > 0) {
			boolean isEmpty = TextUtils.isEmpty(info.thumbnails.get(0).icon);
			Logger.debug("HomePageMediaAdapter：isEmpty=" + isEmpty);
			if (isEmpty) {
				String path = ImageUrlHelper.toImageUrl(info.thumbnails.get(0).path);
				Logger.debug("HomePageMediaAdapter：path=" + path);
				ImageLoader.getInstance().displayImage(path,
						holder.image, imageOptions);
			}
		}
		return convertView;
	}

}
