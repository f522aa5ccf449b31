/*
 * Builds a list of devices that report they are playing something, and lets the user switch to
 * remote control of one of them. refreshPlayToList checks the network and posts a
 * ConnectServerTask or a PlayToListTask to a worker HandlerThread, so startWorkerThread must run
 * first or nothing is posted. queryPlayInfo blocks its thread while it connects through the native
 * play-control layer, and it polls playerId and waits on playLock until another thread changes
 * them. The PlayControlCallback it creates receives this controller and the reply buffer.
 * stopPlaying quits the worker and removes the bus registration made in the constructor.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.goland.newssdp.NewSsdp;

import java.util.ArrayList;
import java.util.List;

import org.selvevel.lib.control.PlayRequest;
import org.selvevel.lib.player.PlayerController;
import org.selvevel.lib.player.PlayerManager;
import org.selvevel.playcontrol.JNIRenterixPlayControl;

import renterix.me.core.model.ServerInfo;
import renterix.me.phone.VMSApp;
import renterix.me.vms.bean.NowPlayingItem;
import renterix.me.vms.dialog.NoWifiDialog;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.NowPlayingAdapter;
import renterix.me.vms.ui.fragment.RemotePlayFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class NowPlayingController extends AbstractController implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		MessageListener {
	ListView listView;
	NowPlayingAdapter adapter;
	LinearLayout promptIdLayout;
	RelativeLayout nowPlayingLayout;
	private HandlerThread workerThread;
	private Handler workerHandler;
	/**
	 * Guards the check-and-post on workerHandler in refreshPlayToList.
	 */
	private Object workerLock = new Object();

	boolean stopped = false;
	/**
	 * Monitor that queryPlayInfo waits on while waitingForPlayer stays true.
	 */
	Object playLock = new Object();
	/**
	 * Gets one item for each queried device whose reply parses to a playing state.
	 */
	List<NowPlayingItem> playList = new ArrayList<NowPlayingItem>();
	ProgressBar progressBar;
	RelativeLayout wifiPromptLayout;

	/**
	 * -1 means the connect attempt has not finished; queryPlayInfo treats 0 as no usable
	 * connection and any other value as the id to send to.
	 */
	int playerId = -1;
	/**
	 * Reset to true before each connect; after stopRemoteClient, queryPlayInfo waits on playLock
	 * until it becomes false.
	 */
	boolean waitingForPlayer = true;
	boolean ready = true;

	/**
	 * Only "vms_playto_box" and "vms_playto_win" services are queried, and other service types are
	 * ignored. The service port must parse as an int, or parseInt throws NumberFormatException.
	 */
	void queryPlayInfo(final NewSsdp.SStateInfo info) {
		String serviceType = info.service_type_;
		if ("vms_playto_box".equals(serviceType)
				|| "vms_playto_win".equals(serviceType)) {
			this.playerId = -1;
			NowPlayingItem item = new NowPlayingItem();
			String deviceUuid = info.device_uuid_;
			String deviceName = info.device_name_;
			String hostIp = info.service_hostip_;
			int port = Integer.parseInt(info.service_hostport_);
			String version = info.service_version_;
			String protocol = info.service_protocol_;
			String vtxPort = info.service_vtxport;
			String tcpPort = info.service_tcpport;
			String tokenId = info.token_id_;
			// The discovered values go into a ServerInfo marked "SelveVel", with the fields it
			// does not use left null or 0.
			item.serverInfo = new ServerInfo(null, deviceName, null, null,
					hostIp, Integer.valueOf(port), serviceType, "SelveVel",
					null, null, 0, deviceUuid, version, protocol, vtxPort,
					tcpPort, tokenId);
			this.waitingForPlayer = true;
			this.ready = true;
			StringBuilder response = new StringBuilder();
			PlayControlCallback callback = new PlayControlCallback(this,
					response);
			Logger.debug("NowPlayController getPlayInfo connect" + hostIp);
			JNIRenterixPlayControl.connect(callback, hostIp, port);
			// the callback sets the connection id once the connect attempt finishes
			while (this.playerId == -1) {
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// An id of 0 means no session: the client is stopped, playerId is reset, and no
			// request is sent.
			if (this.playerId == 0) {
				JNIRenterixPlayControl.stopRemoteClient(callback, this.playerId);
				this.playerId = -1;
				synchronized (this.playLock) {
					while (this.waitingForPlayer) {
						try {
							this.playLock.wait();
						} catch (InterruptedException e) {
						}
					}
				}
			} else {
				// Sends a play-state request and checks for a reply after each of up to three 500
				// ms sleeps, so about 1.5 s; the buffer is read only once after that.
				PlayRequest request = new PlayRequest();
				String message = request.buildRequest();
				JNIRenterixPlayControl.sendMsg(this.playerId, message);
				int retry = 0;
				while (response.length() == 0 && retry < 3) {
					retry++;
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (response.length() != 0) {
					// Only a reply that parses to a playing state adds the device to playList.
					request.parse(response.toString(), "result");
					if (request.playing) {
						item.playInfo = request;
						this.playList.add(item);
					}
				}
				// The client is stopped whether or not a reply came. Interrupts are swallowed
				// inside the wait, so only waitingForPlayer turning false ends it.
				JNIRenterixPlayControl.stopRemoteClient(callback, this.playerId);
				synchronized (this.playLock) {
					while (this.waitingForPlayer) {
						try {
							this.playLock.wait();
						} catch (InterruptedException e) {
						}
					}
				}
			}
		}
	}

	/**
	 * Registers for bus events; stopPlaying removes the registration.
	 */
	public NowPlayingController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		VMSApp.getInstance().addCallback(this);
	}

	public final void bindViews(final View convertView) {
		progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
		View promptImage = convertView.findViewById(R.id.prompt_image);
		listView = (ListView) convertView.findViewById(R.id.listview);
		wifiPromptLayout = (RelativeLayout) convertView
				.findViewById(R.id.view_wifi_prompt);
		wifiPromptLayout.setOnClickListener(this);
		promptImage.setOnClickListener(this);
		wifiPromptLayout.setVisibility(View.GONE);
		adapter = new NowPlayingAdapter(activity);
		
		// The host of the current player controller is handed to the adapter as its playing key.
		String playingKey = PlayerManager.getController().getHost();
		adapter.setPlayingKey(playingKey);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		promptIdLayout = (LinearLayout) convertView
				.findViewById(R.id.prompt_id_rl);
		nowPlayingLayout = (RelativeLayout) convertView
				.findViewById(R.id.nowplaying_rl_id);
		ImageView promptImage2 = (ImageView) convertView
				.findViewById(R.id.prompt_id_im);
		Bitmap promptBitmap2 = BitmapUtils.decodeResource(activity,
				R.drawable.no_now_playing_icon);
		promptImage2.setImageBitmap(promptBitmap2);
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_wifi_prompt:
			NetworkUtils.openWifiSettings(activity);
			break;
		case R.id.prompt_image:
			NoWifiDialog noWifiDialog = new NoWifiDialog(activity);
			noWifiDialog.show();
			break;
		}
	}

	/**
	 * Must run before refreshPlayToList; getLooper blocks until the new thread has prepared its
	 * looper.
	 */
	public final void startWorkerThread() {
		this.workerThread = new HandlerThread("now playing");
		this.workerThread.start();
		Looper looper = this.workerThread.getLooper();
		this.workerHandler = new Handler(looper);
	}

	/**
	 * A failed network check shows the Wi-Fi prompt and hides the progress bar. Otherwise a
	 * ConnectServerTask is posted when ServerManager reports a connection, else a PlayToListTask
	 * with the discovered SSDP list, and a null list posts nothing. Posting happens under
	 * workerLock and only once startWorkerThread has created the handler.
	 */
	public final void refreshPlayToList() {
		try {
			NetworkUtils.checkNetwork(this.activity);
			if (ServerManager.getInstance().isConnected()) {
				String host = ServerManager.getInstance().getHost();
				int port = ServerManager.getInstance().getPort();
				synchronized (this.workerLock) {
					if (this.workerHandler != null) {
						this.workerHandler.post(new ConnectServerTask(this,
								host, port));
					}
				}
			} else {
				ArrayList<NewSsdp.SStateInfo> items = NewSsdp.getPlayToList();
				if (items != null) {
					synchronized (this.workerLock) {
						if (this.workerHandler != null) {
							this.workerHandler.post(new PlayToListTask(this,
									items));
						}
					}
				}
			}
		} catch (NetworkException e) {
			this.wifiPromptLayout.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		// Tapping a playing device opens remote play for it and then closes this activity; a
		// player pointing at a different host is released first.
		NowPlayingItem tag = this.adapter.getItems().get(
				position);
		ServerInfo serverInfo = tag.serverInfo;
		boolean changed = false;
		ServerManager serverManager = ServerManager.getInstance();
		PlayerController playController = PlayerManager.getController();
		ServerInfo oldserverInfo = serverManager.getCurrentServer();
		String oldHost = playController.getHost();
		if (oldHost != null && serverInfo != null
				&& !oldHost.equals(serverInfo.getHost())) {
			playController.release();
		}
		PlayRequest playingRequest = tag.playInfo;
		// With no current server, or one whose host differs from the playing media's host, a new
		// current server is built from the media's name, host and port plus the device's vtx and
		// tcp ports, saved and set to mode 1, and "clear_vms_data" is posted.
		// "refresh_connect_server" is posted only after the activity starts.
		if (oldserverInfo == null
				|| !oldserverInfo.getHost().equals(
						playingRequest.mediaItem.host)) {
			serverManager.setCurrentServer(new ServerInfo(null,
					playingRequest.mediaItem.serverName, null, null,
					playingRequest.mediaItem.host,
					playingRequest.mediaItem.port, null, "SelveVel", null, null,
					0, null, null, null, tag.serverInfo.getVtxPort(),
					tag.serverInfo.getTcpPort(), null));
			serverManager.save();
			serverManager.setMode(1);
			VMSApp.getInstance().postEvent(
					new BusEvent("clear_vms_data", null));
			changed = true;
		}
		Intent intent = new Intent(this.activity, FragmentManagerActivity.class);
		// Name, host and port come from the discovered device, while poster, title, file, episode
		// ids and play mode come from the parsed play reply.
		intent.putExtra("fragment_name", RemotePlayFragment.class.getName());
		intent.putExtra("poster_url_key", playingRequest.mediaItem.posterUrl);
		intent.putExtra("title_key", playingRequest.mediaItem.title);
		intent.putExtra("file_key", ((PlayRequest) playingRequest).mediaItem.file);
		intent.putExtra("serverName", serverInfo.getName());
		intent.putExtra("host_key", serverInfo.getHost());
		intent.putExtra("port_key", serverInfo.getPort());
		intent.putExtra("season_id", playingRequest.mediaItem.seasonId);
		intent.putExtra("episode_id", playingRequest.mediaItem.episodeId);
		intent.putExtra("idTVshow", playingRequest.mediaItem.tvShowId);
		intent.putExtra("playmode", playingRequest.mediaItem.playMode);
		intent.putExtra("is.nowplaying", true);
		this.activity.startActivity(intent);
		if (changed) {
			VMSApp.getInstance().postEvent(new BusEvent("refresh_connect_server",
							null));
		}
		this.activity.finish();
	}

	public static void noop() {
	}

	@Override
	public final void enableToast() {
		super.enableToast();
	}

	@Override
	public final void disableToast() {
		super.disableToast();
	}

	@Override
	public final void onRequestError(final Exception e, final String message) {

	}

	/**
	 * Quitting the worker looper drops its pending tasks, and every callback queued on the UI
	 * handler, including a delayed refresh, is removed as well.
	 */
	public final void stopPlaying() {
		this.stopped = true;
		if (this.workerHandler != null) {
			this.workerHandler.getLooper().quit();
		}
		this.handler.removeCallbacksAndMessages(null);
		VMSApp.getInstance().removeCallback(this);
	}

	@Override
	public final void onEvent(final BusEvent event) {
		// Event names are compared exactly as written. Either no-network event empties the list
		// and shows the Wi-Fi prompt; the reconnect event shows the progress bar and schedules
		// DelayedRefreshTask after 5 s on the UI handler.
		String action = event.getName();
		if ("resfresh.not.networK".equals(action)
				|| "refresh.no.wifi.network".equals(action)) {
			this.playList.clear();
			this.adapter.setItems(this.playList, true);
			this.progressBar.setVisibility(View.INVISIBLE);
			this.wifiPromptLayout.setVisibility(View.VISIBLE);
		} else if ("resfresh.connect.networK".equals(action)) {
			this.wifiPromptLayout.setVisibility(View.GONE);
			this.progressBar.setVisibility(View.VISIBLE);
			this.handler.postDelayed(new DelayedRefreshTask(this), 5000L);
		}
	}
}
