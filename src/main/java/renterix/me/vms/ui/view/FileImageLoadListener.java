package renterix.me.vms.ui.view;

import android.graphics.Bitmap;
import android.view.View;

final class FileImageLoadListener extends com.c.a.b.f.d {
    final FileImageView view;

    FileImageLoadListener(FileImageView fileImageView) {
        this.view = fileImageView;
    }

    /**
     * INVISIBLE keeps the image's layout space while the placeholder, spinner and percentage show.
     */
    @Override
    public final void a() {
        this.view.imageView.setVisibility(View.INVISIBLE);
        this.view.defaultImage.setVisibility(View.VISIBLE);
        this.view.loadingView.setVisibility(View.VISIBLE);
        this.view.progressText.setVisibility(View.VISIBLE);
    }

    /**
     * The placeholder stays up, but the listener is still notified so callers are not left
     * waiting.
     */
    @Override
    public final void b() {
        this.view.imageView.setVisibility(View.INVISIBLE);
        this.view.defaultImage.setVisibility(View.VISIBLE);
        this.view.loadingView.setVisibility(View.GONE);
        this.view.progressText.setVisibility(View.GONE);
        if (this.view.loadListener != null) {
            this.view.loadListener.onLoadFinished();
        }
    }

    @Override
    public final void a(Bitmap loadedImage) {
        // The views switch to the image only when both the listener and the bitmap exist; without
        // a listener nothing changes even on success.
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
