/*
 * Modal progress dialog for a download, showing a 0 to 100 bar and a cancel link. Its views are
 * created in onCreate, which runs on first show, so progress updates only reach the bar after the
 * dialog has been shown. The cancel link reports to the DownloadCancelListener.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class DownloadProgressDialog extends Dialog implements View.OnClickListener{
    private ProgressBar progressBar;
    private TextView cancelText;
    private DownloadCancelListener callback;

    public DownloadProgressDialog(Context paramContext, DownloadCancelListener paramDownloadCancelListener) {
        super(paramContext, R.style.dialog_style);
        this.callback = paramDownloadCancelListener;
    }

    protected final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        requestWindowFeature(1);
        setContentView(R.layout.download_sub);
        this.progressBar = ((ProgressBar)findViewById(R.id.download_progress_pb));
        // A max of 100 means callers pass a percentage, such as 45 for 45 percent.
        this.progressBar.setMax(100);
        this.cancelText = ((TextView)findViewById(R.id.download_cancel_pb));
        this.cancelText.setOnClickListener(this);
    }

    public final void onClick(View paramView) {
        switch (paramView.getId())
        {
            case R.id.download_cancel_pb:
                // The dialog does not dismiss itself here; closing it is left to the callback or
                // the caller, and a null callback makes the tap do nothing.
                if(callback!=null){
                	callback.onCancel();
                }
        }
    }

    public final void setProgress(int paramInt) {
        // Before the first show onCreate has not run, so progressBar is still null and the value
        // is dropped.
        if (this.progressBar != null)
            this.progressBar.setProgress(paramInt);
    }
}
