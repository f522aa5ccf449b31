/*
 * Binds movie details to rows through the base class's bindMovieItem, passing the title,
 * thumbnail, watched flag and play progress.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import jsonrpc.api.call.model.VideoModel;

public final class MovieListAdapter extends BaseMovieAdapter<VideoModel.MovieDetail> {
	public MovieListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// With images enabled, the last position shows the footer view in place of its movie, so
		// that item is not drawn as a movie row.
		if (getImageEnabled() && position == items.size() - 1) {
			// 最后一条显示footview
			view = createFootView(parent);
		} else {
			VideoModel.MovieDetail item = items.get(position);
			String name = item.title;
			String thumbnail = item.thumbnail;
			int playProgress = item.progress;
			// A null watched flag counts as not watched.
			boolean watched = item.watched == null ? false : item.watched.booleanValue();
			String poster = item.poster;
			view = bindMovieItem(convertView, name, thumbnail, watched,
					playProgress);
		}
		return view;
	}
}
