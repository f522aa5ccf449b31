/*
 * Shows a toast built from the view_toast layout, which is inflated once in the constructor and
 * reused for every message. Each show method fills the text, reattaches the same view, sets
 * gravity and calls show. Settings such as duration, icon visibility and text layout params
 * persist on the instance between calls.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class CustomToast extends Toast {
    TextView messageText;
    ImageView iconView;
    Context context;
    View view;

    public CustomToast(Context context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(this.context).inflate(R.layout.view_toast, (ViewGroup) getView());
        messageText = (TextView) view.findViewById(R.id.tv_toast);
        iconView = (ImageView) view.findViewById(R.id.toast_icon);
        setDuration(3000);
    }

    public final void showMessage(int m) {
        messageText.setText(context.getString(m));
        setView(view);
        setGravity(Gravity.CENTER, 0, 0);
        show();
    }

    public final void showMessage(String m) {
        messageText.setText(m);
        setView(view);
        setGravity(Gravity.CENTER, 0, 0);
        show();
    }


    /**
     * The duration set here stays in effect for later showMessage calls until showAtBottom sets it
     * again.
     */
    public final void showShort(int m) {
        setDuration(1);
        showMessage(m);
    }


    /**
     * Hides the icon and rewrites the text's layout params, and neither is undone, so later calls
     * on this instance keep the hidden icon and centred text.
     */
    public final void showAtBottom(int m) {
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }
        setDuration(3000);
        messageText.setText(context.getString(m));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageText.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.gravity = Gravity.CENTER;
        messageText.setLayoutParams(layoutParams);
        setView(view);
        setGravity(Gravity.BOTTOM, 0, (int) context.getResources().getDimension(R.dimen.toast_bottom_margin));
        show();
    }


    public final void showWithIcon(int m, int iconResId) {
        iconView.setImageResource(iconResId);
        showMessage(m);
    }
}
