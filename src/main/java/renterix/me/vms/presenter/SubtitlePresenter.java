/*
 * Manages the player's subtitle panel: it lists the available subtitles, lets a row select one,
 * and lets the close control turn subtitles off. registerListeners must run before bindViews,
 * because bindViews asks the controller for subtitles. The list arrives through onSubtitlesLoaded
 * and state changes through onSubtitleStateChanged, and each is handed to a runnable on the UI
 * thread. The adapter's selected subtitle and the hide icon track what is currently on.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.selvevel.lib.player.PlayerController;
import org.selvevel.lib.player.PlayerListener;
import org.selvevel.lib.player.PlayerManager;
import org.selvevel.lib.player.SubtitleItem;
import org.selvevel.lib.player.SubtitleList;
import org.selvevel.lib.player.SubtitleListener;
import org.selvevel.lib.player.SubtitleState;
import org.selvevel.lib.player.SubtitleStateListener;
import renterix.me.vms.lib.api.request.CaptionService;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.ui.adapter.CaptionAdapter;
import renterix.me.vms.ui.view.NoScrollListView;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 字幕修改
 */
public final class SubtitlePresenter extends AbstractController implements
		View.OnClickListener, AdapterView.OnItemClickListener, PlayerListener,
		SubtitleStateListener, SubtitleListener {

	private NoScrollListView captionList;

	private TextView settingsButton;

	private View closeOpenView;

	CaptionAdapter captionAdapter;

	PlayerController subtitleSettings;

	ImageView hideIcon;

	TextView noCaptionTip;

	private CaptionService captionService;

	public SubtitlePresenter(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		captionService = ServiceFactory
				.createCaptionService(this.activity.getApplicationContext(), this);
	}

	public void registerListeners() {
		// Registers this presenter on the shared controller as player, subtitle-state and subtitle
		// listener; clearSubtitleListener removes only the last of these.
		subtitleSettings = PlayerManager.getController();
		subtitleSettings.setPlayerListener(this);
		subtitleSettings.setSubtitleStateListener(this);
		subtitleSettings.setSubtitleListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The caption service's listener is re-attached on every resume.
		if (captionService != null) {
			captionService.setListener(this);
		}
	}

	public void bindViews(View rootView) {
		captionList = (NoScrollListView) rootView
				.findViewById(R.id.videosetting_subtitle_captioninglist);
		noCaptionTip = (TextView) rootView
				.findViewById(R.id.videosetting_subtitle_nocaptionging_tip);
		// The tip and the hide icon start hidden; the hide icon is shown after subtitles are
		// closed and hidden again on a new selection.
		noCaptionTip.setVisibility(View.GONE);
		settingsButton = (TextView) rootView
				.findViewById(R.id.videosetting_subtitle_setting);
		settingsButton.setVisibility(View.VISIBLE);
		settingsButton.setOnClickListener(new SubtitleSettingClickListener(this));

		hideIcon = (ImageView) rootView
				.findViewById(R.id.videosetting_subtitle_hide);
		hideIcon.setVisibility(View.GONE);
		closeOpenView = rootView.findViewById(R.id.close_open_subtitle);
		closeOpenView.setOnClickListener(this);

		captionList.setOnItemClickListener(this);
		captionAdapter = new CaptionAdapter(activity);
		captionList.setAdapter(captionAdapter);
		// Comes after the adapter is set up, since the loaded list is delivered back to this
		// presenter.
		subtitleSettings.requestSubtitles();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the row that is already selected does nothing. Otherwise the subtitle is taken
		// from the row view's tag, so the adapter has to set that tag.
		if (!captionAdapter.isSelected(position)) {
			SubtitleItem selected = (SubtitleItem) view.getTag(R.id.tag);
			hideIcon.setVisibility(View.GONE);
			captionAdapter.setSelectedSubtitle(selected);
			// Passes the tagged item's type, index, name and path to the controller; the adapter
			// has already marked it before the player responds.
			subtitleSettings.selectSubtitle(selected.type, selected.index,
					selected.name, selected.path);
		}
	}

	@Override
	public void onSubtitlesLoaded(SubtitleList subs) {
		// Posted through runOnUiThread and dropped once the activity is finishing.
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new AddSubtitleRunnable(this, subs));
		}
	}

	public void clearSubtitleListener() {
		subtitleSettings.setSubtitleListener(null);
	}

	@Override
	public SubtitleState onSubtitleStateChanged(SubtitleState proxy) {
		if (activity != null && !activity.isFinishing()) {
			// Posted to the UI thread only while the activity is alive; the state is returned to
			// the controller unchanged.
			activity.runOnUiThread(new SubtitleStateRunnable(this, proxy));
		}
		return proxy;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestError(Exception e, String identity) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_open_subtitle:
			// Closing clears the adapter's selection and shows the hide icon, so a later tap on
			// any row counts as a new selection.
			subtitleSettings.closeSubtitle();
			hideIcon.setVisibility(View.VISIBLE);
			captionAdapter.setSelectedSubtitle(null);
			captionAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
