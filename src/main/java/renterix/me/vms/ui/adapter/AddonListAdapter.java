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
import jsonrpc.api.call.model.ChannelsModel;

import renterix.mgge.qjinzsdffdgsfd.R;

// 扩展内容列表的adapter
public final class AddonListAdapter extends BaseListAdapter<ChannelsModel.FileItem> {

    private ImageLoader loader         = ImageLoader.getInstance();

    protected DisplayImageOptions displayOptions = null;

    public AddonListAdapter(Context context) {
        super(context);

        // 设置加载图片的options
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Downsampling by a power of two keeps large thumbnails small. Resetting the view before
        // loading stops a recycled row from showing the previous item's poster while the new one
        // arrives.
        builder.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).resetViewBeforeLoading();

        // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory at the cost of
        // transparency.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        this.displayOptions = builder.build();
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
        // GONE takes the arrow out of the layout for items without a next page; it is set on both
        // paths because rows are recycled.
        holder.nextPage.setVisibility(item.hasNextPage ? View.VISIBLE : View.GONE);
        // With no thumbnail, no load is started and the poster view is cleared.
        if (!TextUtils.isEmpty(item.thumbnail)) {
            String uri;
            if (items.get(position).thumbnail.startsWith("http://")) {
                uri = items.get(position).thumbnail;
            } else {
                uri = ImageUrlHelper.getImageUrl(items.get(position).thumbnail);
            }

            loader.displayImage(uri, holder.poster, displayOptions);
        } else {
            // Cancelling matters on recycled rows: otherwise a load started for an earlier item
            // could finish later and paint its poster into this row.
            loader.cancelDisplayTask(holder.poster);
            holder.poster.setImageDrawable(null);
        }
        return convertView;
    }

}
