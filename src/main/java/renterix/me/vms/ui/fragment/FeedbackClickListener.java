/*
 * Click listener for the feedback page's right title-bar button; it has the fragment's presenter
 * call sendLog.
 */
package renterix.me.vms.ui.fragment;

import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    FeedbackClickListener(FeedbackFragment feedbackFragment) {
        this.fragment = feedbackFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.presenter.sendLog();
    }
}
