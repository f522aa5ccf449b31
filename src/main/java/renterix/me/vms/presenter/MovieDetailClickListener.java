/*
 * Runs the same toggle as the expand button but is bound to the plot text itself: setTrim switches
 * the plot, then the button icon and divider color follow the new expanded state and darkTheme.
 */
package renterix.me.vms.presenter;

import android.view.View;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 简介文字的点击监听，切换简介的展开与收起
 */
final class MovieDetailClickListener implements View.OnClickListener {
    final DetailView detail;

    MovieDetailClickListener(DetailView detailView) {
        this.detail = detailView;
    }

    @Override
    public final void onClick(View v) {
        // Runs first so isExpanded below sees the state after the toggle.
        detail.plotText.setTrim();
        if (detail.darkTheme) {
            detail.expansionButton.setImageResource(detail.plotText.isExpanded() ? R.drawable.ic_up : R.drawable.ic_upward);
            detail.expansionLine.setBackgroundResource(R.color.black_85);
        } else {
            detail.expansionButton.setImageResource(detail.plotText.isExpanded() ? R.drawable.ic_up_write : R.drawable.ic_upward_write);
            detail.expansionLine.setBackgroundResource(R.color.white_85);
        }
    }
}
