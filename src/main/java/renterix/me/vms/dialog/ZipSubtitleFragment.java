/*
 * A fragment lists the subtitle files stored on the host by the online subtitle page and starts a
 * download when a file row is tapped. While a download is requested, the row shows a progress
 * indicator, and a second tap on that row is ignored. A "refresh.download.subtitle.complete" bus
 * event passes a path to the adapter as the selected one and redraws the list. The back button
 * asks the host for page 1, which pops back to the online list.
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

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.OnlineSubtitleListFileList;

import renterix.me.phone.VMSApp;
import renterix.me.vms.callback.VideoSettingHost;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.adapter.SubtitleFileHolder;
import renterix.me.vms.ui.adapter.SubtitleFileAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class ZipSubtitleFragment extends Fragment implements
		android.view.View.OnClickListener, OnItemClickListener, MessageListener {
	private ListView listView;
	private SubtitleFileAdapter adapter;
	private ImageButton backButton;
	private Activity activity;
	private VideoSettingHost settingsHost;
	private TextView upView;
	private ProgressBar progressBar;
	private TextView pathView;

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		// The hosting activity must implement VideoSettingHost, or this cast throws
		// ClassCastException when the fragment attaches.
		settingsHost = (VideoSettingHost) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEvent receive completion events, and it is removed in onDestroy.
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
		adapter = new SubtitleFileAdapter(getActivity());
		// A null or empty stored list leaves the ListView without an adapter, so it shows no rows
		// and no clicks reach onItemClick.
		if (settingsHost != null) {
			List<OnlineSubtitleListFileList> subtiles = settingsHost
					.getOnlineSubtitles();
			if (subtiles != null && subtiles.size() != 0) {
				adapter.setItems(subtiles, false);
				listView.setAdapter(adapter);
			}
		}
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
		upView = (TextView) view.findViewById(R.id.external_subtitle_up_id);
		TextView titleView = (TextView) view.findViewById(R.id.dialog_title_id);
		titleView.setText(R.string.select_zip_subitle);
		progressBar = (ProgressBar) view.findViewById(R.id.dialog_progress_id);
		progressBar.setVisibility(View.INVISIBLE);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_back_id) {
			settingsHost.showPage(1);
		}
	}

	@Override
	public final void onEvent(BusEvent event) {
		// The event data is cast to String as a file path. The adapter uses it as the selected
		// path and then redraws.
		if ("refresh.download.subtitle.complete"
				.equals(event.getName())) {
			String path = (String) event.getData();
			if (adapter != null) {
				adapter.setSelectedPath(path);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter != null) {
			List<OnlineSubtitleListFileList> subtitles = adapter.getItems();
			if (subtitles != null) {
				// The row's tag is expected to hold a SubtitleFileHolder. Rows without one are
				// ignored.
				SubtitleFileHolder holder = (SubtitleFileHolder) view.getTag();
				if (holder != null) {
					// A visible progress bar or check box means this row's download is already
					// requested or marked. Returning here prevents a duplicate request.
					if (holder.progress.getVisibility() == View.VISIBLE
							|| holder.checkBox.getVisibility() == View.VISIBLE) {
						return;
					}
					Logger.info("online subtitle down");
					// The row switches to its progress state before the request is sent, so a
					// quick second tap already hits the guard above.
					holder.checkBox.setVisibility(View.INVISIBLE);
					holder.progress.setVisibility(View.VISIBLE);
					OnlineSubtitleListFileList subfile = subtitles
							.get(position);
					if (settingsHost != null) {
						// The session is fetched from the host without a null check before the
						// name and path of the file at the tapped position are passed to
						// downloadSubtitle.
						settingsHost.getSession()
								.downloadSubtitle(subfile.name, subfile.path);
					}
				}
			}
		}
	}
}
