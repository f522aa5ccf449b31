/*
 * Drives the placeholder, spinner and percent text of a FileImageView from image loader callbacks.
 * Start shows the placeholder and loading indicators over a hidden image. Failure hides the
 * indicators but keeps the placeholder, and completion reveals the image.
 */
package renterix.me.vms.ui.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class FileImageLoadListener extends SimpleImageLoadingListener {
    final FileImageView view;

    FileImageLoadListener(FileImageView fileImageView) {
        this.view = fileImageView;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        this.view.imageView.setVisibility(View.INVISIBLE);
        this.view.defaultImage.setVisibility(View.VISIBLE);
        this.view.loadingView.setVisibility(View.VISIBLE);
        this.view.progressText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.view.imageView.setVisibility(View.INVISIBLE);
        this.view.defaultImage.setVisibility(View.VISIBLE);
        this.view.loadingView.setVisibility(View.GONE);
        this.view.progressText.setVisibility(View.GONE);
        // When the view has a load listener, it is told the load finished even after a failure.
        if (this.view.loadListener != null) {
            this.view.loadListener.onLoadFinished();
        }
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The image is revealed only when a load listener is set and a bitmap arrived. Otherwise
        // visibility is left as it is and only an existing listener is notified.
        if (this.view.loadListener == null || loadedImage == null) {
            if (this.view.loadListener != null) {
                this.view.loadListener.onLoadFinished();
                return;
            }
            return;
        }
        this.view.imageView.setVisibility(View.VISIBLE);
        this.view.defaultImage.setVisibility(View.GONE);
        this.view.loadingView.setVisibility(View.GONE);
        this.view.progressText.setVisibility(View.GONE);
        this.view.loadListener.onLoadFinished();
    }
}
