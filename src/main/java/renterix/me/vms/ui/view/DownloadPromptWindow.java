/*
 * Pops up a fixed-size download prompt and tracks whether it is on screen. The first showAt
 * displays it and queues message 0 on hideHandler 3 seconds later. Further calls while it is
 * showing only restart that delay, and dismissal clears the flag and drops any pending message.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class DownloadPromptWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private Handler hideHandler;
    private boolean showing = false;

    public DownloadPromptWindow(Context context) {
        super(context);
        this.hideHandler = new DownloadListener(this);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_download_promptwindow, null);
        setContentView(contentView);
        int width = context.getResources().getDimensionPixelSize(R.dimen.download_prompt_window_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.download_prompt_window_height);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(width);
        setHeight(height);
        setOnDismissListener(this);
    }

    public final void showAt(View rootView) {
        if (!this.showing) {
            // The y offset is the negative of the root's Y, so a root at 48 px gives -48.
            showAtLocation(rootView, Gravity.CENTER, 0, (int) (0.0f - rootView.getY()));
            this.showing = true;
            scheduleAutoHide();
            return;
        }
        cancelAutoHide();
        scheduleAutoHide();
    }

    private void cancelAutoHide() {
        this.hideHandler.removeMessages(0);
    }

    private void scheduleAutoHide() {
        this.hideHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public final void onDismiss() {
        // Resetting the flag lets the next showAt display the window again rather than only
        // restarting the timer.
        this.showing = false;
        cancelAutoHide();
    }
}
