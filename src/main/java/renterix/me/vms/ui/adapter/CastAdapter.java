/*
 * Shows VideoModel.Cast entries with a picture, name, role and, when a person appears more than
 * once, a count badge. Pictures go through loadImage from BaseImageAdapter, and rows are recycled
 * through a CastItemHolder. setTheme switches the text colours between two palettes and redraws
 * the list.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jsonrpc.api.call.model.VideoModel;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class CastAdapter extends BaseImageAdapter<VideoModel.Cast> {

    private int    theme = 0;
    
    public CastAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoModel.Cast item = items.get(position);
        CastItemHolder holder;
        if (convertView == null) {
            holder = new CastItemHolder();
            convertView = inflater.inflate(R.layout.castitem, null);
            holder.picture = (ImageView) convertView.findViewById(R.id.castpicture);
            holder.name = (TextView) convertView.findViewById(R.id.cast_name);
            holder.job = (TextView) convertView.findViewById(R.id.cast_job);
            holder.count = (TextView) convertView.findViewById(R.id.tv_castlist_num);
            convertView.setTag(holder);
        } else {
            holder = (CastItemHolder) convertView.getTag();
        }

        loadImage(item.thumbnail, holder.picture);
        holder.name.setText(item.name);
        holder.job.setText(item.role);
        // A count of 1 or less hides the badge: count 3 shows "3", and count 1 shows nothing.
        // Visibility is set on both paths because the view may be recycled from a row that had a
        // badge.
        if (item.count > 1) {
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText(String.valueOf(item.count));
        } else {
            holder.count.setVisibility(View.GONE);
        }
        // Theme 1 uses black_20 and black_50, and theme 2 uses white_20 and white_50, for the name
        // and the role. Any other value, including the default 0, sets no colour, so the view
        // keeps the one it has.
        switch (theme) {
            case 1:
                holder.name.setTextColor(context.getResources().getColor(
                        R.color.black_20));
                holder.job.setTextColor(context.getResources().getColor(
                        R.color.black_50));
                break;
            case 2:
                holder.name.setTextColor(context.getResources().getColor(
                        R.color.white_20));
                holder.job.setTextColor(context.getResources().getColor(
                        R.color.white_50));
                break;
            default:
                break;
        }
        return convertView;
    }

    public void setTheme(int theme) {
        // Redrawing lets rows already on screen pick up the new colours.
        this.theme = theme;
        notifyDataSetChanged();
    }
}
