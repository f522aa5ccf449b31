/*
 * Toggles the plot with setTrim, then sets the expand button icon for the new expanded state,
 * using the black icons and divider when darkTheme is true and the _write variants otherwise.
 */
package renterix.me.vms.presenter;

import android.view.View;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 展开按钮的点击监听，切换简介的展开与收起
 */
final class ExpandButtonClickListener implements View.OnClickListener {
    final DetailView locals;

    ExpandButtonClickListener(DetailView localsDetailView) {
        locals = localsDetailView;
    }

    @Override
    public final void onClick(View v) {
    	// Must come before isExpanded is read, so the icon matches the state after the toggle.
    	locals.plotText.setTrim();
        if (locals.darkTheme) {
            locals.expansionButton.setImageResource(locals.plotText.isExpanded() ? R.drawable.ic_up : R.drawable.ic_upward);
            locals.expansionLine.setBackgroundResource(R.color.black_85);
        } else {
            locals.expansionButton.setImageResource(locals.plotText.isExpanded() ? R.drawable.ic_up_write : R.drawable.ic_upward_write);
            locals.expansionLine.setBackgroundResource(R.color.white_85);
        }
    }
}
