/*
 * A popup lets the user adjust subtitle size, bottom padding, colour and delay while also
 * mirroring the player's current values. On construction it registers with the shared player
 * controller and asks for the current subtitle settings. Replies come back through onPlayerInfo
 * and onPlayerEvent, which post runnables to the handler. The static helpers are what those
 * runnables and the seek bar listeners use to write values back into the controls. The shown flag
 * keeps showAt from displaying the popup twice and is cleared through resetShown.
 */
package renterix.me.vms.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import org.selvevel.lib.player.PlayerController;
import org.selvevel.lib.core.SubtitleStatus;
import org.selvevel.lib.remote.PlayerEventListener;
import org.selvevel.lib.core.SubtitleConfig;
import org.selvevel.lib.player.PlayerInfoListener;
import org.selvevel.lib.player.PlayerManager;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class SubtitleSettingPopup extends PopupWindow implements
		PlayerInfoListener, PlayerEventListener {
	private Context context;
	PlayerController player;
	TextView textSizeView;
	SeekBar textSizeBar;
	TextView paddingView;
	SeekBar paddingBar;
	public static final String[] colorNames = { "#ffffff", "#9fa0a0",
			"#ffff00", "#00ff00", "#0000ff" };
	private RadioGroup colorGroup;
	public static final String[] delayNames = { "-2.0s", "-1.9s", "-1.8s",
			"-1.7s", "-1.6s", "-1.5s", "-1.4s", "-1.3s", "-1.2s", "-1.1s",
			"-1.0s", "-0.9s", "-0.8s", "-0.7s", "-0.6s", "-0.5s", "-0.4s",
			"-0.3s", "-0.2s", "-0.1s", "0.0s", "+0.1s", "+0.2s", "+0.3s",
			"+0.4s", "+0.5s", "+0.6s", "+0.7s", "+0.8s", "+0.9s", "+1.0s",
			"+1.1s", "+1.2s", "+1.3s", "+1.4s", "+1.5s", "+1.6s", "+1.7s",
			"+1.8s", "+1.9s", "+2.0s" };
	SeekBar delayBar;
	TextView delayView;
	boolean shown;
	private final Handler handler = new Handler();
	private final OnSeekBarChangeListener textSizeListener = new SubtitleSizeListener(
			this);
	private final OnSeekBarChangeListener paddingListener = new PaddingListener(
			this);
	private final OnSeekBarChangeListener delayListener =new DelayListener(this);

	// helpers used by the listeners and runnables to update the controls
	static void setBottomPadding(SubtitleSettingPopup popup, int padding) {
		popup.paddingView.setText("" + padding);
		popup.paddingBar.setProgress(padding - 1);
	}

	/**
	 * Searches colorNames for an exact string match. An unknown or differently written colour, for
	 * example "#FFFFFF" in upper case, falls back to index 0.
	 */
	static void setTextColor(SubtitleSettingPopup popup, String color) {
		int index = 0;
		while (true) {
			if (index >= colorNames.length) {
				index = 0;
				break;
			}
			if (colorNames[index].equals(color)) {
				break;
			}
			index++;
		}
		popup.checkColor(index);
	}

	/**
	 * Clears the flag so a later showAt call can display the popup again. It always returns false.
	 */
	static boolean resetShown(SubtitleSettingPopup popup) {
		popup.shown = false;
		return false;
	}

	/**
	 * Maps size to progress as size minus 16, so bar range 0..59 covers sizes 16..75. The default
	 * size 20 gives progress 4.
	 */
	static void setTextSize(SubtitleSettingPopup popup, int size) {
		popup.textSizeView.setText("" + size);
		popup.textSizeBar.setProgress(size - 16);
	}

	static void setDelay(SubtitleSettingPopup popup, String delay) {
		// Input that is not a number makes parseFloat throw NumberFormatException.
		float seconds = Float.parseFloat(delay);
		// Rebuilds the label in the table's format: "-0.5" parses to -0.5 and gives "-0.5s", which
		// is index 15; "1" gives "+1.0s", which is index 30. Both zero and -0.0 fail both
		// comparisons, so they map to "0.0s".
		String label = seconds > 0.0F ? "+" + seconds + "s" : seconds < 0.0F ? seconds + "s" : "0.0s";
		int index = 0;
		while (true) {
			// Values off the table, such as "0.25" or "3", fall back to index 20, which is "0.0s".
			if (index >= delayNames.length) {
				index = 20;
				break;
			}
			if (delayNames[index].equals(label)) {
				break;
			}
			index++;
		}
		popup.delayView.setText(delayNames[index]);
		popup.delayBar.setProgress(index);
	}

	public SubtitleSettingPopup(Context context) {
		this.context = context;
		setOnDismissListener(new SubtitleDialogDismissListener(this));
		setFocusable(true);
		// Registration with the controller happens in the constructor, so each new popup becomes
		// an info and event listener as it is built.
		setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));
		setOutsideTouchable(true);
		player = PlayerManager.getController();
		player.addInfoListener(this);
		player.addEventListener(this);
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.playto_dialog_subtile_setting, null);
		textSizeView = (TextView) layout.findViewById(R.id.tvTextSize);
		textSizeBar = (SeekBar) layout.findViewById(R.id.skbar_textSize);
		textSizeBar.setOnSeekBarChangeListener(textSizeListener);
		// The bar bounds here and the offsets in the static helpers must change together, or the
		// bar and its label will disagree.
		textSizeBar.setMax(59);
		textSizeBar.setProgress(4);
		textSizeView.setText("20");

		paddingView = (TextView) layout.findViewById(R.id.tvBottomPadding);
		paddingBar = (SeekBar) layout.findViewById(R.id.skbar_bottompadding);
		paddingBar.setOnSeekBarChangeListener(paddingListener);
		paddingBar.setMax(99);
		paddingBar.setProgress(5);
		paddingView.setText("6");

		delayBar = (SeekBar) layout.findViewById(R.id.skbar_subtitle_sys);
		delayBar.setOnSeekBarChangeListener(delayListener);
		delayView = (TextView) layout.findViewById(R.id.subtitle_sys_text);
		delayBar.setMax(delayNames.length - 1);
		delayBar.setProgress(20);
		delayView.setText(delayNames[20]);

		colorGroup = (RadioGroup) layout.findViewById(R.id.layoutColors);
		// Checked before the listener is set: only the user's choice and the server's own colour are sent.
		checkColor(0);
		colorGroup
				.setOnCheckedChangeListener(new ColorOptionListener(this));

		// Both number labels get the width of "100", so their width stays the same as the values
		// change between one and three digits.
		float textSizeWidth = textSizeView.getPaint().measureText("100");

		textSizeView.setMinWidth((int) textSizeWidth);
		paddingView.setMinWidth((int) textSizeWidth);
		this.setContentView(layout);
		// The query is sent only after every control exists, because the reply is applied to these
		// views.
		player.querySubtitleSettings();
		int subtileDialogWidth = (int) this.context.getResources().getDimension(
				R.dimen.subtile_setting_dialog_width);
		int subtileDialogHeight = (int) this.context.getResources()
				.getDimension(R.dimen.play_video_heigth);
		setHeight(subtileDialogHeight);
		setWidth(subtileDialogWidth);

	}

	/**
	 * Repeated calls are ignored while the popup is up. A parent with no window token is not yet
	 * attached, and showAtLocation needs that token, so the call returns without showing anything.
	 */
	public final void showAt(View parent) {
		if (shown)
			return;
		if (parent == null || parent.getWindowToken() == null) {
			return;
		}
		int subtitleMarginBottom = (int) this.context.getResources()
				.getDimension(R.dimen.subtile_setting_dialog_margin_bottom);
		showAtLocation(parent, Gravity.CENTER, 0, subtitleMarginBottom);
		shown = true;
	}

	/**
	 * The index is a child position in the radio group, so the group's buttons must appear in the
	 * same order as colorNames.
	 */
	private void checkColor(int index) {
		((RadioButton) colorGroup.getChildAt(index)).setChecked(true);
	}

	@Override
	public final SubtitleConfig onPlayerInfo(final SubtitleConfig player) {
		handler.post(new ApplyConfigRunnable(this, player));
		return player;
	}

	@Override
	public final void onPlayerEvent(SubtitleStatus what) {
		handler.post(new ApplyOptionalConfigRunnable(this, what));
	}
}
