/*
 * Drives a media server's upgrade through three JSON-RPC calls made by UpgradeRequest. Their
 * results come back to callback objects built with this service, and follow-up steps such as the
 * install go through upgradeHandler. checkUpgrade must come first, since it stores the host and
 * port that queryUpgradeState and startUpgrade reuse. The state, host and port fields are
 * package-visible and shared with the handler and callbacks, which all receive this service.
 */
package renterix.me.vms.upgrade;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import java.util.concurrent.Callable;

import jsonrpc.api.call.AbstractCall;
import jsonrpc.api.call.VidOnMe;
import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.ImageRequest;
import renterix.me.vms.lib.service.LoadCallback;
import renterix.me.vms.lib.util.Logger;

/**
 * Upgrades a media server: asks it for its upgrade state, has it download a new version, polls
 * the download and has it install. Each step is told to the app as a "server_*" bus event.
 * state: 0 idle, 1 checking, 2 downloading, 3 installing.
 */
public class UpgradeServerService extends Service implements LoadCallback {
	/**
	 * Posted runnables, error runnables and message 1 all go through this one handler, so
	 * cancelCheckUpgrade can drop every pending step with a single call.
	 */
	final UpgradeHandler upgradeHandler = new UpgradeHandler(this);
	int state = 0;
	String serverHost;
	int serverPort;
	private final UpgradeRequest request = new UpgradeRequest(this);
	private final UpgradeBinder binder = new UpgradeBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Pending handler work is dropped before the request is released, so no queued step starts
		// a call on a released request.
		cancelCheckUpgrade();
		request.release();
		super.onDestroy();
	}

	public static void postUpgradeEvent(String name, Object data) {
		VMSApp.getInstance().postEvent(new BusEvent(name, data));
	}

	/** Asks the server at host:port whether a new version is there. */
	public void checkUpgrade(String host, int port) {
		serverHost = host;
		serverPort = port;
		// Checking only sets the state and fires the query; the reply goes to
		// UpgradeStateCallback.
		state = 1;
		queryUpgradeState();
	}

	/** Has the server download its new version; the download is then polled. */
	public void startUpgrade() {
		// Uses the host and port stored by checkUpgrade; without that call they are still null and
		// 0.
		state = 2;
		request.notifyDownload(new DownloadNotifyCallback(this), serverHost, serverPort);
	}

	public void cancelCheckUpgrade() {
		// A null token removes every pending message and runnable on the handler, including a
		// queued install (message 1).
		upgradeHandler.removeCallbacksAndMessages(null);
		state = 0;
	}

	void queryUpgradeState() {
		request.getUpgradeState(new UpgradeStateCallback(this), serverHost, serverPort);
	}

	/**
	 * Takes host and port as arguments rather than the stored fields, so the caller chooses the
	 * server.
	 */
	void requestInstall(String host, int port) {
		request.install(new InstallFinishedCallback(this), host, port);
	}

	/** The download is there: install next. */
	void onDownloadComplete() {
		// Sends message 1 instead of installing here, so the install starts from the handler and
		// can still be cancelled by cancelCheckUpgrade.
		upgradeHandler.sendEmptyMessage(1);
	}

	@Override
	public void post(Runnable r) {
		upgradeHandler.post(r);
	}

	@Override
	public void postError(Exception e, String tag) {
		// The failed step's tag is both logged and passed to UpgradeErrorRunnable, which runs
		// through the handler.
		Logger.debug("UpgradeServerService " + tag + " failed: " + e);
		upgradeHandler.post(new UpgradeErrorRunnable(this, tag));
	}

	/**
	 * This service loads no images, so this LoadCallback method does nothing.
	 */
	@Override
	public void onImageLoaded(ImageRequest request, Bitmap bitmap, String filePath) {
	}

	/** The server's upgrade calls, sent to the server being upgraded. */
	static final class UpgradeRequest extends BaseService {
		UpgradeRequest(UpgradeServerService service) {
			super(service, service);
		}

		void getUpgradeState(ResultCallback<VidOnMeMode.UpgradeState> callback, final String host, final int port) {
			// Host and port are final copies captured by the Callable, so later changes to the
			// service's fields don't reach a call already submitted.
			submit(callback, "getVmsServerUpgradeState", new Callable<VidOnMeMode.UpgradeState>() {
				@Override
				public VidOnMeMode.UpgradeState call() throws Exception {
					return send(new VidOnMe.GetUpgradeState(), host, port).getResult();
				}
			});
		}

		void notifyDownload(ResultCallback<Boolean> callback, final String host, final int port) {
			submit(callback, "notifyVmsServerDownloadUpgrade", new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					// The method is named by a string because UpgradeCall carries no parameters,
					// only a name and a Boolean result type.
					return send(new UpgradeCall("VidOnMe.DownloadUpgrade"), host, port).getResult();
				}
			});
		}

		void install(ResultCallback<Boolean> callback, final String host, final int port) {
			submit(callback, "installVmsServerUpgrade", new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					return send(new UpgradeCall("VidOnMe.InstallUpgrade"), host, port).getResult();
				}
			});
		}
	}

	/** A parameterless server call answering true or false. */
	static final class UpgradeCall extends AbstractCall<Boolean> {
		private final String name;

		UpgradeCall(String name) {
			// Boolean.class is the type the call's result is read as.
			super(Boolean.class);
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}
	}
}
