/*
 * Two fragments let the user pick an online subtitle and then one file inside it, inside the
 * settings activity that hosts them. The online list comes from the host's session controller, and
 * the loading state decides whether a spinner or a list is shown. Picking an entry stores that
 * entry's file list on the host through setOnlineSubtitles and asks the host for page 5. Both
 * fragments register with the app's message bus between onCreate and onDestroy, so bus events can
 * refresh them while they live.
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.OnlineSubtitleList;
import jsonrpc.api.call.model.VidOnMeMode.OnlineSubtitleListFileList;

import renterix.me.core.model.DirectoryEntry;
import renterix.me.phone.VMSApp;
import renterix.me.vms.callback.VideoSettingHost;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.presenter.VideoSettingController;
import renterix.me.vms.ui.adapter.SubtitleAdapter;
import renterix.me.vms.ui.adapter.SubtitleBrowserAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class OnlineSubtitleFragment extends Fragment implements
		android.view.View.OnClickListener, OnItemClickListener, MessageListener {
	private ListView listView;
	private SubtitleAdapter adapter;
	private ImageButton backButton;
	private VideoSettingHost settingsHost;
	private TextView pathView;
	private ProgressBar progressBar;
	private boolean emptyFlag = false;

	@Override
	public void onAttach(Activity activity) {
		// The hosting activity must implement VideoSettingHost, or this cast throws
		// ClassCastException when the fragment attaches.
		settingsHost = (VideoSettingHost) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEvent receive the refresh event, and it is undone in onDestroy.
		// Without the removal, the app would keep calling a destroyed fragment.
		VMSApp.getInstance().addCallback(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VMSApp.getInstance().removeCallback(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onCreateView, so listView and progressBar already exist
		// when loadSubtitles touches them.
		adapter = new SubtitleAdapter(getActivity());
		loadSubtitles();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.external_subtitle, null);
		listView = (ListView) view.findViewById(R.id.external_subtitle_lv_id);
		backButton = (ImageButton) view.findViewById(R.id.dialog_back_id);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setHeaderDividersEnabled(true);
		listView.setFooterDividersEnabled(true);
		listView.setOnItemClickListener(this);
		pathView = (TextView) view.findViewById(R.id.external_subtitle_path_id);
		pathView.setVisibility(View.GONE);
		TextView titleView = (TextView) view.findViewById(R.id.dialog_title_id);
		titleView.setText(R.string.online_subtitle);
		progressBar = (ProgressBar) view.findViewById(R.id.dialog_progress_id);
		progressBar.setVisibility(View.INVISIBLE);
		return view;
	}

	/**
	 * While the session reports a load in progress, only the spinner is shown and the list is left
	 * as it is. Once loading ends, the refresh event calls this again to fill the list. With no
	 * session, nothing changes at all.
	 */
	private void loadSubtitles() {
		VideoSettingController session = settingsHost.getSession();
		if (session != null) {
			boolean isLoading = session.isLoadingOnlineSubtitle();
			if (isLoading) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.INVISIBLE);
				List<OnlineSubtitleList> subtitles = session
						.getOnlineSubtitles();
				if (subtitles == null || subtitles.size() == 0) {
					// Records that the list holds the placeholder row, so onItemClick must not
					// read it as an OnlineSubtitleList.
					emptyFlag = true;
					// a single "not found" row stands in for the empty list
					SubtitleBrowserAdapter emptyAdapter = new SubtitleBrowserAdapter(getActivity());
					DirectoryEntry entry = new DirectoryEntry();
					entry.setName(getActivity().getResources().getString(R.string.not_found_download_subtitle));
					List<DirectoryEntry> list = new ArrayList<DirectoryEntry>();
					list.add(entry);
					emptyAdapter.setItems(list, false);
					listView.setAdapter(emptyAdapter);
				} else {
					emptyFlag = false;
					adapter.setItems(subtitles, false);
					listView.setAdapter(adapter);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_back_id) {
			// Page 1 makes the host pop its back stack and clear the stored file list.
			settingsHost.showPage(1);
		}
	}

	@Override
	public final void onEvent(BusEvent event) {
		// The bus delivers every event to every listener, so only this name triggers a reload.
		if ("refresh.load.download.subtitle"
				.equals(event.getName())) {
			loadSubtitles();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With the placeholder adapter installed, position 0 would index the real adapter's items,
		// which are empty or stale, so clicks are ignored.
		if (!emptyFlag) {
			if (adapter != null) {
				// The position is used directly as the item index; the entry's d field is the file
				// list handed on to the next page.
				List<OnlineSubtitleListFileList> subtitles = ((OnlineSubtitleList) adapter
						.getItems().get(position)).d;
				if (settingsHost != null) {
					settingsHost.setOnlineSubtitles(subtitles);
					// Page 5 replaces this fragment with the file picker and adds the change to
					// the back stack.
					settingsHost.showPage(5);
				}
			}
		}
	}
}
