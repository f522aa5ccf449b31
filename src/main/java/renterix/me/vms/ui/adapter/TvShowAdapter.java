/*
 * Binds TV shows through BaseMovieAdapter's movie item, and when getImageEnabled() is true treats
 * the last position as a footer view instead of a show.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import jsonrpc.api.call.model.VideoModel;

public final class TvShowAdapter extends BaseMovieAdapter<VideoModel.TVShowDetail> {
	public TvShowAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getImageEnabled() && position == items.size() - 1) {
			return createFootView(parent);
		}
		VideoModel.TVShowDetail tvshow = items.get(position);
		return bindMovieItem(convertView, tvshow.title, tvshow.thumbnail, false, 0);
	}
}
