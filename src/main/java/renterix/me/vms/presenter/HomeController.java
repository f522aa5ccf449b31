/*
 * Keeps the title bar in step with the connection and play-to state. setupViews hands over the
 * views and registers this object with VMSApp for bus events. onResume and loadData read
 * ServerManager, and the server dialog reports back through onResult. showConnected and
 * showDisconnected always set the connected flag and ServerManager's connect state together.
 * release calls pause and then destroy, which unregisters the callback and dismisses the dialog.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selvevel.lib.playto.PlayState;

import renterix.me.core.model.ServerInfo;
import renterix.me.phone.VMSApp;
import renterix.me.vms.callback.NavigationHost;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.dialog.ManagerServerDialog;
import renterix.me.vms.dialog.PasswordVerifyDialog;
import renterix.me.vms.dialog.ServerSelectCallback;
import renterix.me.vms.dialog.TitleMenuListener;
import renterix.me.vms.dialog.TitleMenuPopup;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.lib.util.SessionManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.fragment.ChooseUpdateServerFragment;
import renterix.me.vms.ui.fragment.LocalSearchFragment;
import renterix.me.vms.ui.fragment.VideoDirectoryFragment;
import renterix.me.vms.ui.view.RoundProgressBar;
import renterix.me.vms.ui.view.indicator.PagerSlidingTabStrip;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The main screen's title bar: the server popup behind the title (pick a server, folder mode or add
 * one), the local tab's filter menu, the connected / disconnected state and the play-to indicator.
 */
public final class HomeController extends AbstractController implements ServerSelectCallback,
		TitleMenuListener, MessageListener {
	private final NavigationHost host;
	TextView titleView;
	RoundProgressBar playToProgress;
	View titleLayout;
	RelativeLayout playToLayout;
	private ManagerServerDialog serverDialog;
	private TitleMenuPopup filterPopup;
	/**
	 * Mirrors ServerManager's connect state as last read or set here.
	 */
	private boolean connected;

	public HomeController(MainActivity activity, Handler handler, NavigationHost host) {
		super(activity, handler);
		this.host = host;
	}

	public final void initialize() {
		connected = ServerManager.getInstance().isConnected();
	}

	public final void setupViews(TextView titleView, RoundProgressBar playToProgress, View titleLayout,
			RelativeLayout playToLayout) {
		this.titleView = titleView;
		this.playToProgress = playToProgress;
		this.titleLayout = titleLayout;
		this.playToLayout = playToLayout;
		VMSApp.getInstance().addCallback(this);
	}

	/** A play-to session's state shows the indicator with its progress; its end hides it. */
	@Override
	public final void onEvent(BusEvent event) {
		if ("refresh.playto.status".equals(event.getName())) {
			PlayState state = (PlayState) event.getData();
			// With no media or a zero duration, the progress is not updated, but the indicator is
			// still shown with its previous value.
			if (state.playingMedia != null && state.playingMedia.duration > 0) {
				// Example: position 30 of duration 120 gives 100×30/120 = 25; 100L keeps the
				// multiplication in long arithmetic.
				playToProgress.setProgress((int) (100L * state.playingMedia.position / state.playingMedia.duration));
			}
			playToLayout.setVisibility(View.VISIBLE);
			playToProgress.setVisibility(View.VISIBLE);
		} else if ("refresh.playto.close".equals(event.getName())) {
			playToLayout.setVisibility(View.GONE);
			playToProgress.setVisibility(View.GONE);
		}
	}

	/** Takes the state of the current server. */
	public final void loadData() {
		connected = ServerManager.getInstance().isConnected();
		if (connected) {
			showConnected();
		} else {
			showDisconnected();
		}
	}

	/** The server popup is on screen. */
	public final boolean isPromptShowing() {
		return serverDialog != null && serverDialog.isShowing();
	}

	public final void showServerPopup(View anchor) {
		// Only one server dialog at a time; a second tap while it shows is ignored.
		if (isPromptShowing()) {
			return;
		}
		// A new dialog each time, with this object as its ServerSelectCallback.
		serverDialog = new ManagerServerDialog(activity, 0, this);
		serverDialog.show();
	}

	/** The local tab's menu: search local videos, video folders, private videos. */
	public final void showFilterPopup(PagerSlidingTabStrip anchor, ImageButton button) {
		// Built once and reused on later calls.
		if (filterPopup == null) {
			filterPopup = new TitleMenuPopup(activity);
			filterPopup.a();
			filterPopup.a(this);
		}
		filterPopup.a(button);
		filterPopup.a((View) anchor);
	}

	@Override
	public final void onMenuItemClick(int id) {
		filterPopup.b();
		// Each menu item opens its screen in FragmentManagerActivity by fragment class name,
		// except the last one, which shows a PasswordVerifyDialog instead.
		if (id == R.id.menu_middle_item) {
			Intent intent = new Intent(activity, FragmentManagerActivity.class);
			intent.putExtra("fragment_name", LocalSearchFragment.class.getName());
			activity.startActivity(intent);
		} else if (id == R.id.menu_bottom_item) {
			Intent intent = new Intent(activity, FragmentManagerActivity.class);
			intent.putExtra("fragment_name", VideoDirectoryFragment.class.getName());
			activity.startActivity(intent);
		} else if (id == R.id.menu_last_item) {
			new PasswordVerifyDialog(activity).show();
		}
	}

	@Override
	public final void onResult(int result, boolean upgrade, String ip, int port) {
		// Result 0 stores check mode 1 and switches the host to folder mode. Result 1 with an
		// upgrade opens the update-server chooser for that ip and port. Result 1 otherwise, or any
		// other result while the host's check mode is not 0, stores check mode 0, marks the server
		// connected and refreshes home. For example, result 2 with check mode 0 does nothing.
		if (result == 0) {
			PrefsHelper.putInt("app_check_mode", 1);
			host.enterFolderMode();
		} else if (result == 1 && upgrade) {
			Intent intent = new Intent(activity, FragmentManagerActivity.class);
			intent.putExtra("fragment_name", ChooseUpdateServerFragment.class.getName());
			intent.putExtra("host", ip);
			intent.putExtra("port", port);
			activity.startActivity(intent);
		} else if (result == 1 || host.getCheckMode() != 0) {
			PrefsHelper.putInt("app_check_mode", 0);
			showConnected();
			host.refreshHome();
		}
	}

	/** "refresh_connect_server": opens the session to the current server again. */
	public final void connectServer() {
		ServerInfo server = ServerManager.getInstance().getCurrentServer();
		// With no server or no port there is nothing to connect to, and the connection state stays
		// as it was.
		if (server == null || server.getPort() == null) {
			return;
		}
		SessionManager.getInstance().connect(server.getHost(), server.getPort().intValue(), activity);
		ServerManager.getInstance().setConnectState(1);
		showConnected();
		// The page reloads after the state is set, so it sees the server as connected.
		host.refreshCurrentPage();
	}

	/** The network or the server is back: the server counts as connected again. */
	public final void showConnected() {
		connected = true;
		ServerManager.getInstance().setConnectState(1);
	}

	/** The network or the server went away: the server counts as not connected. */
	public final void showDisconnected() {
		connected = false;
		ServerManager.getInstance().setConnectState(0);
	}

	@Override
	public final void onResume() {
		// Each resume reads the connection state again, since it may have changed while paused.
		loadData();
	}

	@Override
	public final void onPause() {
		if (filterPopup != null) {
			filterPopup.b();
		}
	}

	public final void destroy() {
		// Unregistering first stops bus events from reaching this screen's views while it is torn
		// down.
		VMSApp.getInstance().removeCallback(this);
		if (serverDialog != null && serverDialog.isShowing()) {
			serverDialog.dismiss();
		}
		// Cleared so isPromptShowing returns false and the next showServerPopup builds a new
		// dialog.
		serverDialog = null;
	}

	/** At exit. */
	public final void release() {
		// pause comes from AbstractController; destroy then unregisters and closes the dialog.
		pause();
		destroy();
	}

	@Override
	public final void onRequestError(Exception e, String tag) {
	}
}
