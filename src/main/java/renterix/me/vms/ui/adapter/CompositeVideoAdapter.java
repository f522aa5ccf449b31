/*
 * Maps each CompositeVideo to a movie grid cell through bindMovieItem, using label as the title
 * and thumbnail as the image.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import jsonrpc.api.call.model.VideoModel;

public final class CompositeVideoAdapter extends
		BaseMovieAdapter<VideoModel.CompositeVideo> {

	public CompositeVideoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoModel.CompositeVideo item = items.get(position);

		String info = item.label;
		String imagePath = item.thumbnail;

		int count = item.count;
		// A count badge appears only for groups of two or more that are not of type "tvshow";
		// count 3 with type "movie" shows "3", count 1 shows none.
		boolean haveCount = count > 1
				&& !"tvshow"
						.equals(item.type);

		String type = item.category;

		convertView = bindMovieItem(convertView, info, imagePath, haveCount,
				count);

		return convertView;
	}

}
