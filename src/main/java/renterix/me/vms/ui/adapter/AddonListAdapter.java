package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;

import jsonrpc.api.media.ImageUrlHelper;
import jsonrpc.api.call.model.ChannelsModel;

import renterix.mgge.qjinzsdffdgsfd.R;

// 扩展内容列表的adapter
public final class AddonListAdapter extends BaseListAdapter<ChannelsModel.FileItem> {

    private f_2 loader         = f_2.a();

    protected d_2 displayOptions = null;

    public AddonListAdapter(Context context) {
        super(context);

        // 设置加载图片的options
        e_2 builder = new e_2();
        builder.a(true).b(true).a(com.c.a.b.a.e.IN_SAMPLE_INT).c(true).a();

        // RGB_565 takes two bytes per pixel instead of four, which halves bitmap memory but drops
        // alpha.
        builder.a(Bitmap.Config.RGB_565);
        this.displayOptions = builder.b();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddonItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.addon_list_item, null);
            holder = new AddonItemHolder(this);
            holder.poster = (ImageView) convertView.findViewById(R.id.program_poster);
            holder.nextPage = (ImageView) convertView.findViewById(R.id.ivNextPage);
            holder.name = (TextView) convertView.findViewById(R.id.program_name);
            convertView.setTag(holder);
        } else {
            holder = (AddonItemHolder) convertView.getTag();
        }
        ChannelsModel.FileItem item = items.get(position);
        holder.name.setText(item.label);
        // GONE frees the arrow's space on rows that have no next page.
        holder.nextPage.setVisibility(item.hasNextPage ? View.VISIBLE : View.GONE);
        // With no thumbnail, no load is started and the poster view is left as it was.
        if (!TextUtils.isEmpty(item.thumbnail)) {
            String uri;
            if (items.get(position).thumbnail.startsWith("http://")) {
                uri = items.get(position).thumbnail;
            } else {
                uri = ImageUrlHelper.getImageUrl(items.get(position).thumbnail);
            }

            loader.a(uri, holder.poster, displayOptions);
        }
        return convertView;
    }

}
