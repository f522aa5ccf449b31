/*
 * Receives the result of an asynchronous image load for the player backdrop. When the backdrop
 * view is visible, the bitmap is shown at half opacity; otherwise the bitmap is recycled right
 * away, so it must not be used again once this callback has dropped it.
 */
package renterix.me.vms.presenter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import renterix.me.vms.lib.util.Logger;

final class BackdropImageCallback extends SimpleImageLoadingListener {
    final VideoPlayController controller;
    final ImageView backdropView;

    BackdropImageCallback(VideoPlayController playController, ImageView view) {
        super();
        this.controller = playController;
        this.backdropView = view;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        Logger.debug("AbstractController showBackdrop showBackdrop" + this.backdropView.getVisibility());
        if (this.backdropView != null && this.backdropView.getVisibility() == View.VISIBLE) {
            this.backdropView.setAlpha(0.5f);
            this.backdropView.setImageBitmap(bitmap);
        } else if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
