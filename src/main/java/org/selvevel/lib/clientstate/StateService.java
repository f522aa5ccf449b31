package org.selvevel.lib.clientstate;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import jsonrpc.api.call.model.VidOnMeMode;

/**
 * Polls the current server every 5 s for the state of the client given by "ext.clientip" (else
 * this phone's address) until stopped; each state goes to ClientStateManager's listeners.
 */
public class StateService extends Service {
	String localIp;
	Handler handler;
	Runnable stateTask = new ClientStateUpdateTask(this);
	private HandlerThread thread;

	@Override
	public void onCreate() {
		super.onCreate();
		thread = new HandlerThread("client-state");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			localIp = intent.getStringExtra("ext.clientip");
		}
		handler.removeCallbacks(stateTask);
		handler.post(stateTask);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(stateTask);
		thread.quit();
		super.onDestroy();
	}

	static void setClientState(VidOnMeMode.ClientState state) {
		ClientStateManager.getInstance().notifyState(state);
	}
}
