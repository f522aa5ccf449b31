/*
 * Applies a finished video-detail request to VideoLibraryDetailPresenter by writing the
 * presenter's package fields and views directly. A non-null result becomes presenter.detail, and
 * then the title, backdrop cover, poster, file path row, runtime row and media-info rows are
 * filled in that order. Each step is skipped, or its row hidden, when its field is empty. A null
 * result is only logged and leaves every view untouched. The presenter's views must already be
 * bound by initViews before run executes.
 */
package renterix.me.vms.presenter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.util.ImageUrlHelper;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.ListJoiner;
import renterix.me.vms.lib.util.Logger;

final class DetailResultCallback extends ResultCallback<VideoModel.PrivVideoDetail> {

    final VideoLibraryDetailPresenter presenter;

    DetailResultCallback(VideoLibraryDetailPresenter p) {
        presenter = p;
    }

    @Override
    public void run() {
        if (result != null) {

            // Stored first because the presenter's play, download and quality-screen actions do
            // nothing while detail is null.
            presenter.detail = result;
            if (!TextUtils.isEmpty(presenter.detail.title)) {
                Logger.debug("VideoLibraryDetailController PrivVideoDetail: mDetail.title==>"
                        + presenter.detail.title);
                presenter.setTitle(presenter.detail.title);
            }

            if (!TextUtils.isEmpty(result.backdrop)) {
                Logger.debug("VideoLibraryDetailController PrivVideoDetail: value.backdrop==>"
                        + result.backdrop);
                presenter.loadCover(result.backdrop);
            }

            // image
            if (TextUtils.isEmpty(presenter.imageUrl)
                    && !TextUtils.isEmpty(presenter.detail.poster)) {
                // The poster from detail is only a fallback: when setArguments supplied an
                // imageUrl, loadData has already drawn it into coverView and it is not replaced.
                String url = ImageUrlHelper.buildUrl(presenter.detail.poster);
                ImageLoader.getInstance().displayImage(
                        url, presenter.coverView, presenter.imageOptions);
            }

            // video path
            if (!TextUtils.isEmpty(presenter.detail.file)) {
                String path = presenter.detail.file;
                if (path != null && path.startsWith("smb://")) {
                    Uri uri = Uri.parse(path);
                    String encodePath = uri.getEncodedPath();
                    String encodedAuthority = uri.getHost();
                    presenter.videoPathText.setText("smb://" + encodedAuthority + encodePath);
                } else {
                    presenter.videoPathText.setText(path);
                }
            } else {
                // This callback only hides rows; it never sets a row back to VISIBLE.
                presenter.videoPathLayout.setVisibility(View.GONE);
            }

            // video time
            if (presenter.detail.runtime!=null) {
                // runtime is in seconds; 5400 becomes 5400000 ms for formatTime. A runtime of
                // 0 sets the text but hides the row.
                long videoTime = presenter.detail.runtime;
                Logger.debug("VideoLibraryDetailController no response runtime==" + videoTime);
                presenter.videoTimeText.setText(" " + ListJoiner.formatTime(videoTime * 1000));
                if (presenter.detail.runtime==0){
                    presenter.videoTimeLayout.setVisibility(View.GONE);
                }
            } else {
                // A missing runtime hides the time row without touching its text.
                presenter.videoTimeLayout.setVisibility(View.GONE);
            }

            // video info
            presenter.showMediaInfo(result.mediaInfo);
        } else {
            Logger.debug("VideoLibraryDetailController no response");
        }
    }
}
