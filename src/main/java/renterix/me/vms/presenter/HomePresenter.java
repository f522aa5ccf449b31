/*
 * Lists the user's saved servers through the adapter and row handling of ServerRowsController, and
 * reloads the list on load, on refresh and on every resume. init must come before initView,
 * because bindList works with the adapter that init creates.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.api.request.ServerRequest;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.ui.adapter.ServerAdapter;

/**
 * The home-folder tab: the Samba and FTP servers the user added, then an "add server" row that
 * offers the Samba or FTP form. A server opens its folder list.
 */
public final class HomePresenter extends ServerRowsController {
	private ServerRequest serverRequest;

	public HomePresenter(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	public final void init() {
		serverRequest = ServiceFactory.createServerRequest(activity.getApplicationContext(), this);
		adapter = new ServerAdapter(activity);
	}

	public final void initView(View rootView) {
		bindList(rootView);
	}

	public final void loadData() {
		serverRequest.queryServers(new ResultCallback<List<ServerInfo>>() {
			@Override
			public void run() {
				// The result is copied into a fresh list, so a null result shows as an empty
				// server list rather than failing.
				List<ServerInfo> servers = new ArrayList<ServerInfo>();
				if (result != null) {
					servers.addAll(result);
				}
				showRows(servers);
			}
		});
	}

	public final void refresh() {
		loadData();
	}

	/** Back from the server form or a folder list: the list may have changed. */
	@Override
	public final void onResume() {
		loadData();
	}

	public final void onStop() {
		// Closes any open add-server dialog when the screen stops.
		dismissAddDialog();
	}

	@Override
	public final void onDestroy() {
		// A null token drops every pending callback and message on the handler.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public final void onRequestError(Exception e, String tag) {
	}
}
