/*
 * Lists VideoModel.PrivVideoPaths entries as rows showing a folding title and the size as text.
 * The item is read through getItem and cast before the row is inflated or recycled through a
 * VideoPathHolder.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.ui.view.FoldingLineTextView;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 视频的adapter
 */
public final class VideoPathAdapter extends BaseListAdapter<VideoModel.PrivVideoPaths> {

    public VideoPathAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoPathHolder holder;
        VideoModel.PrivVideoPaths item = (VideoModel.PrivVideoPaths) getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_video, null);
            holder = new VideoPathHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.video_thumbnail_id);
            holder.title = (FoldingLineTextView) convertView.findViewById(R.id.video_title_id);
            holder.size = (TextView) convertView.findViewById(R.id.video_size_id);
            holder.lastLine = (ImageView) convertView.findViewById(R.id.ivLastLine);
            convertView.setTag(holder);
        } else {
            holder = (VideoPathHolder) convertView.getTag();
        }
        holder.title.setText(item.title);
        // Appending "" turns size into a string. If size is numeric, passing it directly would
        // select setText(int), which treats the number as a resource id instead of showing it.
        holder.size.setText(item.size + "");
        return convertView;
    }

}
