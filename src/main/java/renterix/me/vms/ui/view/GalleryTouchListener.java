/*
 * Turns touches on a GalleryImageView into dragging, pinch zoom, single taps and double-tap zoom,
 * writing into the view's shared matrix, points, scale and mode fields. Every event first goes to
 * the scale detector and stops any fling, and every event ends by applying the matrix and
 * redrawing. Returning false leaves the event unconsumed.
 */
package renterix.me.vms.ui.view;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.Timer;

final class GalleryTouchListener implements View.OnTouchListener {

    final GalleryImageView view;

    GalleryTouchListener(GalleryImageView imageView) {
        this.view = imageView;
    }

    // mode: 0 = none, 1 = drag, 2 = zoom
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        MultiTouchEvent touchEvent = MultiTouchEvent.wrap(event);
        ((ScaleGestureDetector) this.view.scaleDetector).onTouchEvent(event);
        this.view.stopFling();
        PointF point = new PointF(touchEvent.getX(), touchEvent.getY());
        // Masking with 255 strips the pointer index: 0 down, 1 up, 2 move, 5 second pointer down,
        // 6 pointer up.
        switch (touchEvent.getAction() & 255) {
            case 0:
                this.view.touchReleased = false;
                this.view.savedMatrix.set(this.view.matrix);
                this.view.lastPoint.set(touchEvent.getX(), touchEvent.getY());
                this.view.downPoint.set(this.view.lastPoint);
                this.view.mode = 1;
                break;
            case 1:
                this.view.touchReleased = true;
                this.view.mode = 0;
                int xDiffFloat = (int) Math.abs(touchEvent.getX() - this.view.downPoint.x);
                int yDiffFloat = (int) Math.abs(touchEvent.getY() - this.view.downPoint.y);
                // A release within 10 px of the down point on both axes counts as a tap; moving 6
                // px right and 12 px down is not a tap.
                if (xDiffFloat < 10 && yDiffFloat < 10) {
                    long timeNow = System.currentTimeMillis();
                    // a second tap within 600 ms is a double tap that toggles the zoom
                    if (timeNow - this.view.lastClickTime <= 600) {
                        if (this.view.clickTimer != null) {
                            this.view.clickTimer.cancel();
                        }
                        // At scale 1 the image zooms to maxScale around the tap point, so maxScale
                        // 3 gives postScale(3, 3). Otherwise it returns to minScale around the
                        // view centre.
                        if (this.view.currentScale == 1.0f) {
                            float scale = this.view.maxScale / this.view.currentScale;
                            this.view.matrix.postScale(scale, scale, this.view.downPoint.x, this.view.downPoint.y);
                            this.view.currentScale = this.view.maxScale;
                        } else {
                            this.view.matrix.postScale(this.view.minScale / this.view.currentScale, this.view.minScale / this.view.currentScale, ((float) this.view.viewWidth) / 2.0f, ((float) this.view.viewHeight) / 2.0f);
                            this.view.currentScale = this.view.minScale;
                        }
                        this.view.fixScale();
                        this.view.dragBy(0.0f, 0.0f);
                        // Clearing the time makes a third quick tap start a new window instead of
                        // toggling again.
                        this.view.lastClickTime = 0;
                    } else {
                        this.view.lastClickTime = timeNow;
                        this.view.clickTimer = new Timer();
                        // A first tap schedules a single-tap task 300 ms later, and a second tap
                        // inside the window cancels it.
                        this.view.clickTimer.schedule(new SingleTapTask(this.view, (byte) 0), 300);
                    }
                    if (this.view.currentScale == this.view.minScale) {
                        this.view.fitToView();
                        break;
                    }
                }
                break;
            case 2:
                this.view.touchReleased = false;
                if (this.view.mode == 1) {
                    float dx = point.x - this.view.lastPoint.x;
                    float dy = point.y - this.view.lastPoint.y;
                    long currentTime = System.currentTimeMillis();
                    // Velocity is pixels per millisecond since the last move; 30 px over 15 ms
                    // gives 2.0.
                    this.view.velocity = ((float) GalleryImageView.distance(point, this.view.lastPoint)) / ((float) (currentTime - this.view.lastMoveTime));
                    this.view.startFling();
                    this.view.lastMoveTime = currentTime;
                    this.view.dragBy(dx, dy);
                    this.view.lastDelta.set(dx, dy);
                    this.view.lastPoint.set(point.x, point.y);
                }
                break;
            case 5:
                this.view.oldDistance = GalleryImageView.spacing(touchEvent);
                // Zoom mode starts only when the fingers are more than 10 px apart.
                if (this.view.oldDistance > 10.0f) {
                    this.view.savedMatrix.set(this.view.matrix);
                    GalleryImageView.midPoint(this.view.midPoint, touchEvent);
                    this.view.mode = 2;
                    break;
                }
                break;
            case 6:
                // With mode 0, the remaining finger's moves are ignored until a new down sets drag
                // mode.
                this.view.mode = 0;
                this.view.velocity = 0.0f;
                this.view.savedMatrix.set(this.view.matrix);
                this.view.oldDistance = GalleryImageView.spacing(touchEvent);
                break;
        }
        this.view.setImageMatrix(this.view.matrix);
        this.view.invalidate();
        return false;
    }
}
