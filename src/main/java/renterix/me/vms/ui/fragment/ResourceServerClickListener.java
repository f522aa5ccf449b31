/*
 * Handles clicks on the resource-server title bar's left button by asking the fragment's presenter
 * to refresh, and does nothing when there is no presenter.
 */
package renterix.me.vms.ui.fragment;

import android.view.View;

final class ResourceServerClickListener implements View.OnClickListener {
    final ResourceServerFragment fragment;

    ResourceServerClickListener(ResourceServerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.presenter != null) {
            fragment.presenter.refresh();
        }
    }
}
