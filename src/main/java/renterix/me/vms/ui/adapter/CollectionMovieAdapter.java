/*
 * Shows the movies of a collection as tiles with a title, a poster and an optional resolution
 * badge. Posters come from thumbnail paths resolved by ImageUrlHelper. The badge is an image from
 * the app's assets: parseResolution maps the item's metaLabel to an index into COLLECTION_ICONS.
 * Both images use the same display options, built once in the constructor, and rows are recycled
 * through a CollectionItemHolder.
 */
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

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jsonrpc.api.util.ImageUrlHelper;
import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.lib.util.Logger;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class CollectionMovieAdapter extends BaseListAdapter<VideoModel.MovieDetail> {

    protected DisplayImageOptions displayOptions = null;

    // 合辑的排序图标
    private static final String[] COLLECTION_ICONS = { "collection_icon-1080.png",
                                                      "collection_icon-720.png",
                                                      "collection_icon-BD.png",
                                                      "collection_icon-DVD.png",
                                                      "collection_icon-4k.png",
                                                      "collection_icon-8k.png",
                                                      "collection_icon-SD.png" };

    public CollectionMovieAdapter(Context context) {
        super(context);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The same caching and RGB_565 decoding apply to both the poster loads and the asset
        // badges.
        builder.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading().imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = builder.build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectionItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collection_movie_item, null);
            holder = new CollectionItemHolder();
            holder.picture = (ImageView) convertView.findViewById(R.id.movie_show_picture_iv);
            holder.title = (TextView) convertView.findViewById(R.id.movie_show_text_tv);
            holder.sortBg = (ImageView) convertView.findViewById(R.id.sort_bg);
            convertView.setTag(holder);
        } else {
            holder = (CollectionItemHolder) convertView.getTag();
        }

        holder.title.setText(getItems().get(position).title);

        String uri = ImageUrlHelper.getImageUrl(getItems().get(position).thumbnail);
        
        ImageLoader.getInstance().displayImage(uri, holder.picture, displayOptions);

        String metaLabel = getItems().get(position).metaLabel;
        Logger.debug("CollectionMovieAdpter metaLabel" + metaLabel);
        // A missing or unrecognised label hides the badge. Visibility is set on every path because
        // a recycled tile may still show the previous movie's badge.
        if (!TextUtils.isEmpty(metaLabel)) {
            int index = parseResolution(metaLabel);
            Logger.debug("CollectionMovieAdpter index" + index);
            if (index >= 0) {
                holder.sortBg.setVisibility(View.VISIBLE);
                String path = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.ASSETS.wrap(COLLECTION_ICONS[index]);
                ImageLoader.getInstance().displayImage(path, holder.sortBg, displayOptions);
                
            } else {
                holder.sortBg.setVisibility(View.GONE);
            }
        }else {
            holder.sortBg.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    /**
     * Matching ignores case, using the default locale: "1080P" gives 0, "BluRay" 2 and "4KP" 4.
     * Any other label made of digits followed by one "p", such as "480p" or "2160p", gives 6, the
     * SD icon. A label like "4k" without the "p", or null, gives -1 and no badge.
     */
    private static int parseResolution(String res){
    	if(res == null){
            return -1;
        }
        String ress = res.toLowerCase(Locale.getDefault());
        
        if("1080p".equals(ress)){
            return 0;
        }else if("720p".equals(ress)){
            return 1;
        }else if("bluray".equals(ress)){
            return 2;
        }else if("dvd".equals(ress)){
            return 3;
        }else if ("4kp".equals(ress)) {
            return 4;
        } else if ("8kp".equals(ress)) {
            return 5;
        } else {
            try {
                String pattern = "^\\d+p$";
                Pattern p = Pattern.compile(pattern);
                Matcher m = p.matcher(ress);
                if (m.matches()) {
                    return 6;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }
}
