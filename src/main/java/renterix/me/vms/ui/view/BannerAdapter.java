/*
 * Feeds banner image URLs to a recycling pager, building or reusing one ImageView per page and
 * loading a screen-width thumbnail into it through the shared ImageLoader. Page positions run far
 * past the image count and wrap back onto the URL list, so swiping continues indefinitely.
 */
package renterix.me.vms.ui.view;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

final class BannerAdapter extends RecyclingPagerAdapter {
    final BannerView banner;

    private BannerAdapter(BannerView bannerView) {
        this.banner = bannerView;
    }

    // A single image is shown once; otherwise the pager loops endlessly.
    @Override
    public final int getCount() {
        return (banner.imageCount == 1) ? banner.imageCount : Integer.MAX_VALUE;
    }

    @Override
    public final View getView(int position, View view) {
        TagHolder tagHolder;
        // With no recycled page, a new ImageView is made and its holder stored as the tag that
        // later reuse reads back.
        if (view == null) {
            view = new ImageView(banner.context);
            tagHolder = new TagHolder(this, (byte) 0);
            tagHolder.imageView = (ImageView) view;
            view.setTag(tagHolder);
        } else {
            tagHolder = (TagHolder) view.getTag();
        }

        tagHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        tagHolder.imageView.setOnClickListener(banner);

        int widthPixels = banner.getResources().getDisplayMetrics().widthPixels;
        // Positions wrap by modulo: with 3 images, page 7 shows image 7 % 3 = 1, at the screen's
        // pixel width.
        String imageUrl = jsonrpc.api.util.ImageUrlHelper.getThumbnailUrl((String) banner.imageUrls.get(position % banner.imageCount), widthPixels);
        ImageLoader.getInstance().displayImage(imageUrl, tagHolder.imageView, banner.displayOptions);
        return view;
    }

    BannerAdapter(BannerView bannerView, byte b) {
        this(bannerView);
    }
}
