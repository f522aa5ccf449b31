/*
 * Shows each HistoryRecord as a movie grid cell through bindMovieItem, using label as the title
 * and thumbnail as the image.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import jsonrpc.api.call.model.VideoModel;

public final class HistoryAdapter extends
		BaseMovieAdapter< VideoModel.HistoryRecord
		> {


	public HistoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoModel.HistoryRecord item = items.get(position);

		String info = item.label;
		String imagePath = item.thumbnail;

		int count = 0;
		// History cells never show a count badge.
		boolean haveCount = false;

		String extra = item.extra;

		convertView = bindMovieItem(convertView, info, imagePath, haveCount,
				count);

		return convertView;
	}

}
