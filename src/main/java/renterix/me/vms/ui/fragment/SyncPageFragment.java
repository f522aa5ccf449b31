/*
 * Defines what a page of the sync screen must handle: refresh, save, back, and setting up the
 * title bar's edit button.
 */
package renterix.me.vms.ui.fragment;

import android.widget.ImageButton;

/**
 * A page of the mobile sync screen; the host hands it the title bar's events.
 */
public abstract class SyncPageFragment extends BaseFragment {

	public abstract void onRefresh();

	public abstract void onSave();

	public abstract void onBackClick();

	public abstract void setupButton(ImageButton edit);
}
