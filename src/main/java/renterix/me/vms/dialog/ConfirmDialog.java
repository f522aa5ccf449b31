/*
 * Builds its content view by inflating the alert_dialog layout in the constructor, so every view
 * exists before show is called. Callers set the title with showMessage, which also shows the
 * dialog, and may call setButtonTexts first to load the ok and cancel strings. Button clicks come
 * back to onClick, where the OK path runs the callback before dismissing.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Yes/no dialog. OK calls ConfirmCallback.onConfirm and then closes; cancel only closes.
 */
public final class ConfirmDialog extends Dialog implements View.OnClickListener{
    private ConfirmCallback callback;
    private TextView titleText;
    private Button okButton;
    private Button cancelButton;
    private View divider;

    public ConfirmDialog(Context paramContext, ConfirmCallback paramConfirmListener) {
        super(paramContext, R.style.dialog_style);
        // Touches outside do not close it; a cancel through the back key would close it without
        // calling onConfirm, since only onClick calls the callback.
        setCanceledOnTouchOutside(false);
        this.callback = paramConfirmListener;

        // The views are looked up here, in the constructor rather than onCreate, so setButtonTexts
        // and showMessage work before the first show.
        View localView = ((LayoutInflater)paramContext.getSystemService("layout_inflater")).inflate(R.layout.alert_dialog, null);
        this.okButton = ((Button)localView.findViewById(R.id.prompt_ok_button));
        this.cancelButton = ((Button)localView.findViewById(R.id.prompt_cancel_button));
        this.titleText = ((TextView)localView.findViewById(R.id.prompt_title_id));
        this.divider = localView.findViewById(R.id.viewLine);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        setContentView(localView);
    }

    public final void setButtonTexts() {
        this.okButton.setText(R.string.ok);
        this.cancelButton.setText(R.string.cancel);
    }

    /**
     * Takes a string resource id, not text, and shows the dialog right after setting it.
     */
    public final void showMessage(int paramInt) {
        this.titleText.setText(paramInt);
        show();
    }

    public final void onClick(View paramView) {
        switch (paramView.getId())
        {
            case R.id.prompt_ok_button:
                this.callback.onConfirm();
                // falls through: the dialog closes after confirming too
            case R.id.prompt_cancel_button:
                dismiss();
                break;
            default:
                break;
        }
    }
}
