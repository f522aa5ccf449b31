package renterix.me.vms.presenter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import renterix.me.vms.lib.util.Logger;

final class BackdropImageCallback extends com.c.a.b.f.d {
    final VideoPlayController controller;
    final ImageView backdropView;

    BackdropImageCallback(VideoPlayController playController, ImageView view) {
        super();
        this.controller = playController;
        this.backdropView = view;
    }

    @Override
    public final void a(Bitmap bitmap) {
        Logger.debug("AbstractController showBackdrop showBackdrop" + this.backdropView.getVisibility());
        // The bitmap is shown at half opacity only while the view is visible. Otherwise it is
        // recycled at once to free its pixel memory.
        if (this.backdropView != null && this.backdropView.getVisibility() == View.VISIBLE) {
            this.backdropView.setAlpha(0.5f);
            this.backdropView.setImageBitmap(bitmap);
        } else if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
