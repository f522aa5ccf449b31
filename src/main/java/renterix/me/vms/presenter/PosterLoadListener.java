/*
 * Forwards each finished image load to DetailView.applyPaletteColors with the id given at
 * creation; start and cancel events are ignored.
 */
package renterix.me.vms.presenter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class PosterLoadListener extends SimpleImageLoadingListener {
    final DetailView locals;
    /**
     * 1 for the poster and 2 for the cover; applyPaletteColors acts only on 1.
     */
    final int id;

    PosterLoadListener(DetailView details, int i) {
        locals = details;
        id = i;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        locals.applyPaletteColors(id,bitmap);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
