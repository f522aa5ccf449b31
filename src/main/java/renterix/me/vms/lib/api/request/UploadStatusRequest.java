/*
 * Keeps the last reported backup state per server id in a static map shared by all instances.
 * setState writes to it directly, and request reads it through submit.
 */
package renterix.me.vms.lib.api.request;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import renterix.me.data.model.BackupState;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * The picture backup's state for a server, as the backup service last reported it (setState).
 */
public class UploadStatusRequest extends BaseService {

	/**
	 * A ConcurrentHashMap is used because setState and the Callable may run on different threads.
	 */
	private static final Map<Long, BackupState> STATES = new ConcurrentHashMap<Long, BackupState>();

	public UploadStatusRequest(Context context, LoadCallback listener) {
		super(context, listener);
	}

	public static void setState(long serverId, BackupState state) {
		STATES.put(serverId, state);
	}

	public void request(ResultCallback<BackupState> callback, final long serverId) {
		submit(callback, "getBackupState", new Callable<BackupState>() {
			@Override
			public BackupState call() {
				BackupState state = STATES.get(serverId);
				// A server with no report yet gets a new default BackupState, so the callback
				// never receives null.
				return state != null ? state : new BackupState();
			}
		});
	}
}
