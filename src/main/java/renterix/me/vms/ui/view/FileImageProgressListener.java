/*
 * Shows image download progress as a whole percentage in the view's progress text; for example,
 * 512 of 2048 bytes gives 512*100/2048 = 25%.
 */
package renterix.me.vms.ui.view;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

final class FileImageProgressListener implements ImageLoadingProgressListener {
    final FileImageView view;

    FileImageProgressListener(FileImageView fileImageView) {
        this.view = fileImageView;
    }

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
        this.view.progressText.setText((current * 100 / total) + "%");
    }
}
