/*
 * Shows a bottom sheet with play-to and download actions for one item, sized to the full screen
 * width. Both text buttons report to one click listener supplied by the caller, which tells them
 * apart by view id. The third argument is checked against the download record store to decide
 * whether download stays available.
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class DetailMorePopupDialog extends Dialog {
    private TextView playToText;
    private TextView downloadText;

    public DetailMorePopupDialog(Activity paramActivity, View.OnClickListener paramOnClickListener, String paramString) {
        super(paramActivity, R.style.detail_dialog_style);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        requestWindowFeature(1);
        // Gravity 80 is Gravity.BOTTOM, which pins the dialog to the bottom edge.
        getWindow().setGravity(80);
        setContentView(R.layout.layout_detail_more_pop);
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localWindow.setGravity(80);
        WindowManager localWindowManager = (WindowManager)getContext().getSystemService("window");
        // Setting the width to the display width makes the sheet span the screen.
        localLayoutParams.width = localWindowManager.getDefaultDisplay().getWidth();
        localWindow.setAttributes(localLayoutParams);

        this.playToText = ((TextView)findViewById(R.id.btn_playto));

        this.downloadText = ((TextView)findViewById(R.id.btn_download));

        this.playToText.setOnClickListener(paramOnClickListener);
        this.downloadText.setOnClickListener(paramOnClickListener);
        setCanceledOnTouchOutside(true);

        // items already downloaded can't be downloaded again
        if (DownloadRecordStore.getInstance(paramActivity.getApplicationContext()).getDownloadPaths().contains(paramString)) {
            // A disabled view no longer delivers clicks, so the caller's listener never sees the
            // download button for such an item.
            this.downloadText.setEnabled(false);
            this.downloadText.setTextColor(paramActivity.getResources().getColor(R.color.c_666666));
        }
    }

    public final void showPopup() {
        show();
    }
}
