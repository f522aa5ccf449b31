/*
 * Two-tab activity that swaps a MobileSyncFragment or a MobileSyncedFragment into
 * R.id.mobile_sync_content and keeps the current one in page. It registers itself with
 * MobileSyncController as the SyncListener, so pages report through onContentChanged whether they
 * have rows. Back and edit are delegated to page.
 */
package renterix.me.vms.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import renterix.me.vms.presenter.MobileSyncController;
import renterix.me.vms.presenter.SyncListener;
import renterix.me.vms.ui.fragment.MobileSyncFragment;
import renterix.me.vms.ui.fragment.MobileSyncedFragment;
import renterix.me.vms.ui.fragment.SyncPageFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The download manager: the downloading and the downloaded lists as two tabs. Back goes to the
 * page (leaves its edit mode, or closes); the edit button toggles the page's edit mode and is
 * enabled only while the page has rows.
 */
public class MobileSyncActivity extends FragmentActivity implements View.OnClickListener, SyncListener {
	private TextView downloadingTab;
	private TextView downloadedTab;
	private ImageButton editButton;
	private SyncPageFragment page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_sync);
		downloadingTab = (TextView) findViewById(R.id.mobile_sync_tab_downloading);
		downloadedTab = (TextView) findViewById(R.id.mobile_sync_tab_downloaded);
		editButton = (ImageButton) findViewById(R.id.mobile_sync_edit);
		downloadingTab.setOnClickListener(this);
		downloadedTab.setOnClickListener(this);
		editButton.setOnClickListener(this);
		findViewById(R.id.mobile_sync_back).setOnClickListener(this);
		MobileSyncController.setSwitcher(this);
		showPage(downloadingTab);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.mobile_sync_back) {
			onBackPressed();
		} else if (id == R.id.mobile_sync_edit) {
			if (page != null) {
				// The page receives the button and handles the toggle, so the activity keeps no
				// edit state of its own.
				page.setupButton(editButton);
			}
		} else {
			showPage(v);
		}
	}

	@Override
	public void onBackPressed() {
		if (page != null) {
			// While a page exists, back never finishes the activity directly; page.onSave decides.
			page.onSave();
		} else {
			finish();
		}
	}

	@Override
	public void onContentChanged(boolean hasContent, String fragmentClass) {
		// A report from a page that is no longer shown is ignored by comparing class names, so a
		// stale downloading page cannot enable the button on the downloaded tab.
		if (page != null && page.getClass().getName().equals(fragmentClass)) {
			editButton.setEnabled(hasContent);
		}
	}

	private void showPage(View tab) {
		// Tapping the tab already shown returns early instead of rebuilding its page.
		if (tab.isSelected()) {
			return;
		}
		downloadingTab.setSelected(tab == downloadingTab);
		downloadedTab.setSelected(tab == downloadedTab);
		// A new fragment is created on every switch, so each page starts fresh.
		page = tab == downloadingTab ? new MobileSyncFragment() : new MobileSyncedFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.mobile_sync_content, (Fragment) page).commit();
	}
}
