/*
 * Pages through MediaItem photos, creating a FileImageView for each page with the shared
 * ImageManager, the action listener and one set of display options. setManager and setListener are
 * read only when a page is created, so pages built earlier keep the old values. setPrimaryItem
 * tells the GalleryViewPager which page's content is current.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import jsonrpc.api.bean.MediaItem;
import renterix.me.vms.lib.manager.image.ImageManager;
import renterix.me.vms.presenter.PhotoViewer;
import renterix.me.vms.ui.view.FileImageView;
import renterix.me.vms.ui.view.GalleryViewPager;
import renterix.me.vms.ui.view.ItemActionListener;

public final class GalleryPagerAdapter extends GenericPagerAdapter<MediaItem> {

    protected ItemActionListener listener;

    private PhotoViewer          source;

    private ImageManager         manager;

    // 加载图片的options
    DisplayImageOptions          displayOptions;

    public GalleryPagerAdapter(Context context, List<MediaItem> list, PhotoViewer source,
            String directory) {
        super(context, list);

        this.source = source;

        // Images are decoded at exactly the target size with no disk caching. The given directory
        // is passed as the downloader's extra, and SimpleBitmapDisplayer shows each bitmap without
        // an animation.
        this.displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading().cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).extraForDownloader(directory).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The container is cast to GalleryViewPager and the page object to FileImageView, which
        // matches what instantiateItem returns.
        if (container != null && object != null) {
            ((GalleryViewPager) container).currentView = ((FileImageView) object).getContent();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and rebuild every page on notifyDataSetChanged, so
        // changed items show at once.
        return POSITION_NONE;
    }

    public void setManager(ImageManager manager) {
        this.manager = manager;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        FileImageView imgView = new FileImageView(context, source);
        imgView.setTag(position);

        imgView.setManager(manager);
        imgView.setItemActionListener(listener);
        imgView.setImage(items.get(position), displayOptions);

        imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        container.addView(imgView, 0);

        // The view itself is returned as the page key, which is why setPrimaryItem can cast the
        // object back to FileImageView.
        return imgView;
    }

}
