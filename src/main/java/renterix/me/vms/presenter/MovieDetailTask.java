/*
 * Callback that runs with a fetched movie detail. When the result is non-null, it stores it on
 * MovieDetailController and fills the detail page: title, year, images, running time, score,
 * level, tags, directors, plot and file info. A null result leaves the page and the stored detail
 * unchanged.
 */
package renterix.me.vms.presenter;

import android.text.TextUtils;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.ListJoiner;

final class MovieDetailTask
        extends ResultCallback<VideoModel.MovieDetail> {
    final MovieDetailController controller;

    MovieDetailTask(MovieDetailController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (this.result != null) {
            this.controller.movieDetail = this.result;
            this.controller.setTitle(this.controller.movieDetail.title);
            this.controller.setYear(this.result.year);
            // The backdrop fills the header image, whose colours the detail page takes on.
            this.controller.loadPoster(this.controller.movieDetail.g);
            // The cover comes from the detail's poster only when no sourceTag is set; otherwise
            // the existing cover stays.
            if (TextUtils.isEmpty(this.controller.sourceTag)) {
                this.controller.loadCover(this.controller.movieDetail.poster);
            }
            // The value is widened to long before it is scaled by 1000, so the product cannot
            // overflow an int. For example, 5400 becomes 5400000 before formatTime.
            long nTime = this.controller.movieDetail.C.intValue();
            this.controller.setCoverTime(" " + ListJoiner.formatTime(nTime * 1000L));
            this.controller.setScore(Double.toString(this.result.p.doubleValue()));
            this.controller.setLevel(this.result.m);
            // Tags are joined with commas and directors with slashes, each after a leading space.
            // For example, tags [Drama, War] give " Drama,War", and a null list yields just " ".
            StringBuilder pSB1 = new StringBuilder().append(" ");
            List<String> tags = this.controller.movieDetail.j;
            String tag = pSB1.append(tags == null ? "" : ListJoiner.join(",", tags)).toString();
            StringBuilder pSB2 = new StringBuilder().append(" ");
            List<String> directors = this.result.i;
            String director = pSB2.append(directors == null ? "" : ListJoiner.join("/", directors)).toString();
            // A null or zero M leaves the middle info slot empty; any other value is shown as its
            // decimal text.
            int displayLevel = this.result.M == null ? 0 : this.result.M;
            if (displayLevel == 0) {
                this.controller.setInfo(tag, "", director);
            } else {
                this.controller.setInfo(tag, Integer.valueOf(displayLevel).toString(), director);
            }
            // trim() is called directly on H, so the detail must carry a non-null plot at this
            // point.
            this.controller.setPlot(this.result.H.trim());
            this.controller.showDetail(this.result);
            this.controller.bindFileInfo(this.result.N);
        }
    }
}
