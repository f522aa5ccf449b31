package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.c.a.b.d_2;
import com.c.a.b.e_2;

import java.util.List;

import jsonrpc.api.media.MediaItem;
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
    d_2          displayOptions;

    public GalleryPagerAdapter(Context context, List<MediaItem> list, PhotoViewer source,
            String directory) {
        super(context, list);

        this.source = source;

        this.displayOptions = new e_2().a().b(false).a(com.c.a.b.a.e.EXACTLY)
                .a(Bitmap.Config.RGB_565).c(true).a(directory).a(new com.c.a.b.c.b()).b();
    }

    /**
     * The container must be a GalleryViewPager and the object a FileImageView, or the casts throw.
     * This records which page is currently shown.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (container != null && object != null) {
            ((GalleryViewPager) container).currentView = ((FileImageView) object).getContent();
        }
    }

    /**
     * POSITION_NONE makes the pager discard and rebuild every page on notifyDataSetChanged. That
     * way new items, manager or listener reach all pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setManager(ImageManager manager) {
        this.manager = manager;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The manager and listener are handed over when a page is created, so set them before pages
     * are built. The tag keeps the position this page was built for.
     */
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

        return imgView;
    }

}
