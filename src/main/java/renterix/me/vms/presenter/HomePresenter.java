package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.dialog.AddServerDialog;
import renterix.me.vms.lib.api.request.ServerRequest;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.ServerAdapter;
import renterix.me.vms.ui.fragment.HomeServerListFragment;
import renterix.me.vms.ui.fragment.ServerSettingFragment;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The home-folder tab: the Samba and FTP servers the user added, then an "add server" row that
 * offers the Samba or FTP form. A server opens its folder list.
 */
public final class HomePresenter extends AbstractController implements AdapterView.OnItemClickListener {
	private ServerRequest serverRequest;
	ServerAdapter adapter;
	private AddServerDialog addDialog;

	public HomePresenter(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	public final void init() {
		serverRequest = ServiceFactory.createServerRequest(activity.getApplicationContext(), this);
		adapter = new ServerAdapter(activity);
	}

	public final void initView(View rootView) {
		ListView listView = (ListView) rootView.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public final void loadData() {
		serverRequest.queryServers(new ResultCallback<List<ServerInfo>>() {
			@Override
			public void run() {
				List<ServerInfo> servers = new ArrayList<ServerInfo>();
				if (result != null) {
					servers.addAll(result);
				}
				ServerInfo addRow = new ServerInfo();
				addRow.setType("addServer");
				servers.add(addRow);
				adapter.setItems(servers, true);
			}
		});
	}

	public final void refresh() {
		loadData();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ServerInfo server = adapter.getItems().get(position);
		if ("addServer".equals(server.getType())) {
			showAddDialog();
			return;
		}
		Intent intent = new Intent(activity, FragmentManagerActivity.class);
		intent.putExtra("fragment_name", HomeServerListFragment.class.getName());
		intent.putExtra("extra.server", server);
		activity.startActivity(intent);
	}

	/** Samba opens the server form of type 1, FTP of type 2. */
	private void showAddDialog() {
		addDialog = new AddServerDialog(activity);
		addDialog.show();
		addDialog.setSambaListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openServerForm(1);
			}
		});
		addDialog.setFtpListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openServerForm(2);
			}
		});
	}

	final void openServerForm(int serverType) {
		addDialog.dismiss();
		Intent intent = new Intent(activity, FragmentManagerActivity.class);
		intent.putExtra("fragment_name", ServerSettingFragment.class.getName());
		intent.putExtra("server.type", serverType);
		activity.startActivity(intent);
	}

	/** Back from the server form or a folder list: the list may have changed. */
	@Override
	public final void onResume() {
		loadData();
	}

	public final void onStop() {
		if (addDialog != null && addDialog.isShowing()) {
			addDialog.dismiss();
		}
	}

	@Override
	public final void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public final void onError2(Exception e, String tag) {
	}
}
