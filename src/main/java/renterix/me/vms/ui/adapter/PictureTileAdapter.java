/*
 * Binds picture tiles in a grid: each cell loads a thumbnail from a URL built from the item's path
 * and a tile size. When getImageEnabled is true, the last position shows a footer from
 * createFootView instead of a picture. imageOptions, footView and items come from
 * BaseMovieAdapter.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import jsonrpc.api.call.model.PictureModel.PictureDetailsV2;
import jsonrpc.api.util.ImageUrlHelper;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class PictureTileAdapter extends BaseMovieAdapter<PictureDetailsV2> {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public PictureTileAdapter(Context context) {
		super(context);
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.photo_default_loading)
		.showImageForEmptyUri(R.drawable.photo_default_loading)
		.showImageOnFail(R.drawable.photo_default_loading)
		.considerExifParams(true).resetViewBeforeLoading()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PictureTileHolder holder = null;
		
		// With 10 items and images enabled, positions 0–8 show pictures and position 9 shows the
		// footer, so the last item's picture is not drawn.
		if (getImageEnabled() && position == items.size() - 1) {

			convertView = createFootView(parent);
		} else {
			// A recycled footer has no PictureTileHolder tag, so it is never reused as a tile; a
			// fresh tile is inflated instead.
			if (convertView == null || (convertView != null && convertView == footView)) {

				holder = new PictureTileHolder();
				convertView = View.inflate(context, R.layout.gridview_item_picture_by_tile, null);
				
				holder.image = (ImageView) convertView.findViewById(R.id.ivPicture);
				convertView.setTag(holder);
			} else {
				holder = (PictureTileHolder) convertView.getTag();
			}
			
			String path = items.get(position).getPath();
			int size = (int) context.getResources().getDimension(R.dimen.picture_time_item_size);
			context.getResources().getDimension(R.dimen.resource_uploading_image_margintop);
	        String imageUrl = ImageUrlHelper.buildUrl(path, size);
			imageLoader.displayImage(imageUrl, holder.image, imageOptions); 
		}
		
		return convertView;
	}

}
