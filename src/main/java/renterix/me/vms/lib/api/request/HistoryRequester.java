/*
 * Wraps three history calls to the current server. Each call is sent from the Callable given to
 * submit, and the reply's result reaches the callback.
 */
package renterix.me.vms.lib.api.request;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;

import jsonrpc.api.call.VidOnMe;
import jsonrpc.api.model.HistoryRecordPage;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * The current server's play history, asynchronously: a page of it, removing records, clearing it.
 */
public class HistoryRequester extends BaseService {

	public HistoryRequester(Context context, LoadCallback listener) {
		super(context, listener);
	}

	public void getHistoryRecords(ResultCallback<HistoryRecordPage> callback, final int start, final int end) {
		submit(callback, "getVmsHistoryRecord", new Callable<HistoryRecordPage>() {
			@Override
			public HistoryRecordPage call() throws Exception {
				// start and end are passed to the server unchanged, and no range check is done
				// here.
				return send(new VidOnMe.GetHistory(start, end)).getResult();
			}
		});
	}

	public void deleteHistoryRecords(ResultCallback<Boolean> callback, final List<Integer> fileIds) {
		submit(callback, "delVmsHistoryRecord", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// The id list is sent as given, and the Boolean is the server's reply.
				return send(new VidOnMe.DelHistory(fileIds)).getResult();
			}
		});
	}

	public void clearHistoryRecords(ResultCallback<Boolean> callback) {
		submit(callback, "clearVmsHistoryRecords", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// This call takes no ids, so the whole history of the current server is cleared.
				return send(new VidOnMe.ClearHistory()).getResult();
			}
		});
	}
}
