/*
 * Drives one settings list for the player, which shows display-mode choices (auto, 2D, 3D), a
 * fixed resolution and bitrate table, or numbered chapters. bindList must run before any show or
 * select method, and loadSettings before clicks or chapter loading, since these use the list and
 * the player controller. A click sends the controller the setting that matches its row. The
 * controller reports changes back through onPlaySettingChanged, which posts them to the UI thread.
 * The mode value passed to setMode decides how onItemClick reads a position, so it has to match
 * what the list currently shows.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.selvevel.lib.player.PlaySetting;
import org.selvevel.lib.player.PlaySettingListener;
import org.selvevel.lib.player.PlayerController;
import org.selvevel.lib.player.PlayerManager;
import renterix.me.vms.ui.adapter.ResolutionAdapter;
import renterix.me.vms.ui.adapter.SelectableTextAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 播放设置mvp presenter类
 */
public final class PlayModePresenter extends AbstractController implements
		AdapterView.OnItemClickListener, PlaySettingListener {

	/**
	 * Display-mode values sent to and received from the player; they map to rows 0, 1 and 2 of the
	 * play-mode list.
	 */
	private static final String AUTO_DISPLAY_MODE = "auto";

	private static final String TLMODE_DISPLAY_MODE = "2d";

	private static final String SBSMODE_DISPLAY_MODE = "3d";

	/**
	 * Values for mode; any other value makes onItemClick treat the list as chapters.
	 */
	public static final int MODE_DISPLAY = 0;

	public static final int MODE_RESOLUTION = 1;

	/**
	 * Read on every click to decide which adapter and which player setting the clicked position
	 * belongs to.
	 */
	int mode;

	private ListView playModeList;

	private PlayerController settings;

	SelectableTextAdapter playModeAdapter;

	private ResolutionAdapter resolutionAdapter;

	/**
	 * Localized label for the first resolution row, loaded in loadSettings, so showResolutions
	 * needs loadSettings to have run first.
	 */
	private String autoLabel;

	public PlayModePresenter(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	public void bindList(View rootView) {
		playModeList = (ListView) rootView
				.findViewById(R.id.videosetting_playmode_list);
		playModeList.setOnItemClickListener(this);
	}

	public void loadSettings() {
		settings = PlayerManager.getController();
		settings.setPlaySettingListener(this);
		autoLabel = activity.getString(R.string.auto);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 选择2D/3D/自动转换
	 */
	public void selectDisplayMode(String displayMode) {
		// A fresh adapter replaces any chapter list or earlier display list;
		// selectDisplayModeAdapter later relies on this adapter existing.
		playModeAdapter = new SelectableTextAdapter(activity);
		playModeList.setAdapter(playModeAdapter);
		// An unknown or null mode falls back to row 0, the same as "auto".
		int selected = 0;
		if (AUTO_DISPLAY_MODE.equals(displayMode)) {
			selected = 0;
		} else if (TLMODE_DISPLAY_MODE.equals(displayMode)) {
			selected = 1;
		} else if (SBSMODE_DISPLAY_MODE.equals(displayMode)) {
			selected = 2;
		}
		playModeAdapter.selectPosition(selected);
		String[] items = activity.getResources().getStringArray(
				R.array.play_mode);
		playModeAdapter.setItemsArray(items, true);
	}

	/**
	 * 选择2D/3D/自动转换
	 */
	public void selectDisplayModeAdapter(String displayMode) {
		// Moves the mark inside the existing adapter without rebuilding it, so selectDisplayMode
		// must have run first; for example "3d" marks row 2 and any unknown value marks row 0.
		int selected = 0;
		if (AUTO_DISPLAY_MODE.equals(displayMode)) {
			selected = 0;
		} else if (TLMODE_DISPLAY_MODE.equals(displayMode)) {
			selected = 1;
		} else if (SBSMODE_DISPLAY_MODE.equals(displayMode)) {
			selected = 2;
		}
		playModeAdapter.clearSelection();
		playModeAdapter.selectPosition(selected);
		playModeAdapter.notifyDataSetChanged();
	}

	/**
	 * 根据像素选择分辨率
	 */
	public void showResolutions(String mode, String bitrate) {

		// Row order here must match the switch in onItemClick: row 2 sends fullhd 20000, row 9
		// sends sd 1500, and so on.
		resolutionAdapter = new ResolutionAdapter(activity);
		List<String> items = new ArrayList<String>();
		items.add(autoLabel);
		items.add(activity.getString(R.string.original_playto));
		items.add("1080P 20Mbps");
		items.add("1080P 12Mbps");
		items.add("1080P 10Mbps");
		items.add("1080P 8Mbps");
		items.add("720P 4Mbps");
		items.add("720P 3Mbps");
		items.add("720P 2Mbps");
		items.add("480P 1.5Mbps");
		resolutionAdapter.setItems(items, false);
		// Original marks row 1 and auto row 0, and both show the real bitrate as a label, e.g.
		// "12500" gives "12.5Mbps", "12000" gives "12Mbps" and "800" gives "800Kbps". An
		// unparseable bitrate counts as 0, so the raw text is shown with "Kbps".
		if ("original".equals(mode)) {
			int originalBitrate = 0;
			try {
				originalBitrate = Integer.parseInt(bitrate);
			} catch (NumberFormatException ignored) {

			}
			String rateStr = new DecimalFormat("0.0")
					.format(originalBitrate / 1000F);
			if (originalBitrate % 1000 == 0) {
				rateStr = originalBitrate / 1000 + "";
			}
			String mbps = (originalBitrate >= 1000 ? rateStr + "Mbps" : bitrate
					+ "Kbps");
			resolutionAdapter.selectPosition(1);
			resolutionAdapter.setBitrateLabel(mbps);
			resolutionAdapter.selectPosition(1);
		} else if (!AUTO_DISPLAY_MODE.equals(mode)) {
			// A missing bitrate defaults to 4000 and an unparseable one to 0; the label uses whole
			// megabits by integer division, so "8000" gives "8Mbps", and "1500" is special-cased
			// to "1.5Mbps".
			int br = 0;
			try {
				br = Integer.parseInt(TextUtils.isEmpty(bitrate) ? "4000"
						: bitrate);
			} catch (NumberFormatException ignored) {

			}
			String mbps = (("1500".equals(bitrate)) ? "1.5Mbps" : br / 1000
					+ "Mbps");
			// Player mode names are turned into the row prefixes, so fullhd with "12000" builds
			// "1080P 12Mbps" and selects row 3; a pair not in the list selects row 0.
			if ("fullhd".equals(mode)) {
				mode = "1080P";
			} else if ("hd".equals(mode)) {
				mode = "720P";
			} else if ("sd".equals(mode)) {
				mode = "480P";
			}
			int selected = 0;
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).equals(mode + " " + mbps)) {
					selected = i;
					break;
				}
			}
			resolutionAdapter.selectPosition(selected);
		} else {

			int originalBitrate = 0;
			try {
				originalBitrate = Integer.parseInt(bitrate);
			} catch (NumberFormatException ignored) {

			}

			String rateStr = new DecimalFormat("0.0")
					.format(originalBitrate / 1000F);
			if (originalBitrate % 1000 == 0) {
				rateStr = originalBitrate / 1000 + "";
			}
			String mbps = (originalBitrate >= 1000 ? rateStr + "Mbps" : bitrate
					+ "Kbps");
			resolutionAdapter.selectPosition(0);
			resolutionAdapter.setBitrateLabel(mbps);
		}
		// The resolution adapter is attached only after its selection and label are set.
		playModeList.setAdapter(resolutionAdapter);
	}

	/**
	 * Lists chapters 1 to total and marks current, which is 1-based; a total of 0 gives an empty
	 * list. It then asks the controller for chapter data through requestChapter.
	 */
	public void showChapters(int total, int current) {
		playModeAdapter = new SelectableTextAdapter(activity);
		playModeList.setAdapter(playModeAdapter);
		List<String> items = new ArrayList<String>();
		for (int i = 1; i <= total; i++) {
			items.add(i + "");
		}
		playModeAdapter.clearSelection();
		playModeAdapter.selectPosition(current - 1);
		playModeAdapter.setItems(items, true);
		settings.requestChapter();
	}

	/**
	 * Converts the 1-based chapter to the adapter's 0-based row, so chapter 3 marks row 2. It
	 * reuses whichever adapter showChapters or selectDisplayMode built last.
	 */
	public void selectChapter(int current) {
		playModeAdapter.clearSelection();
		playModeAdapter.selectPosition(current - 1);
		playModeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// In display mode the row is marked at once and the matching value is sent; positions
		// above 2 only move the mark.
		if (mode == MODE_DISPLAY) {
			playModeAdapter.selectPosition(position);
			playModeAdapter.notifyDataSetChanged();
			switch (position) {
			case 0:
				settings.setPlaySetting("displayMode", "auto");
				break;
			case 1:
				settings.setPlaySetting("displayMode", "2d");
				break;
			case 2:
				settings.setPlaySetting("displayMode", "3d");
				break;
			}
		} else if (mode == MODE_RESOLUTION) {
			// Each row sends a mode name and a bitrate in kbps, with auto and original both
			// sending 4000. The mark moves locally after the call, without waiting for the
			// controller.
			switch (position) {
			case 0:
				settings.setResolution("auto", "4000");
				break;
			case 1:
				settings.setResolution("original", "4000");
				break;
			case 2:
				settings.setResolution("fullhd", "20000");
				break;
			case 3:
				settings.setResolution("fullhd", "12000");
				break;
			case 4:
				settings.setResolution("fullhd", "10000");
				break;
			case 5:
				settings.setResolution("fullhd", "8000");
				break;
			case 6:
				settings.setResolution("hd", "4000");
				break;
			case 7:
				settings.setResolution("hd", "3000");
				break;
			case 8:
				settings.setResolution("hd", "2000");
				break;
			case 9:
				settings.setResolution("sd", "1500");
				break;
			}
			resolutionAdapter.selectPosition(position);
			resolutionAdapter.notifyDataSetChanged();

		} else {
			// Chapter rows are 0-based while the player setting is 1-based, so row 0 sends "1".
			settings.setPlaySetting("chapter", "" + (position + 1));
			playModeAdapter.selectPosition(position);
			playModeAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * The UI update is posted through runOnUiThread and skipped once the activity is finishing;
	 * the setting is returned to the controller unchanged.
	 */
	@Override
	public PlaySetting onPlaySettingChanged(PlaySetting proxy) {
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new PlaySettingChangedRunnable(this, proxy));
		}
		return proxy;
	}

	@Override
	public void onRequestError(Exception e, String identity) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public static void reset() {
	}

}
