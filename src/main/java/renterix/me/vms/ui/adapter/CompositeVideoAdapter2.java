/*
 * Binds VideoModel.CompositeVideo items through bindMovieItem from BaseMovieAdapter, passing the
 * label, thumbnail and count. When getImageEnabled() is true, the last position is drawn by
 * createFootView instead of an item.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import jsonrpc.api.call.model.VideoModel;

public final class CompositeVideoAdapter2 extends BaseMovieAdapter<VideoModel.CompositeVideo> {

    public CompositeVideoAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret;
        if (getImageEnabled() && position == (items.size() - 1)) {
            return createFootView(parent);
        }

        VideoModel.CompositeVideo item = items.get(position);
        String name = item.label;
        String imageUrl = item.thumbnail;
        int num = item.count;
        boolean imageEnabled = true;

        // The flag stays on only for "movie" items whose count is not 1. For example, a movie with
        // count 3 gets true, while a movie with count 1 or any other type gets false.
        if (!"movie".equals(item.type) || item.count == 1) {
            imageEnabled = false;
        }

        ret = bindMovieItem(convertView, name, imageUrl, imageEnabled, num);

        return ret;
    }
}
