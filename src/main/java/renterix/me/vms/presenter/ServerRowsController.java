/*
 * Base for screens that list servers followed by an "add server" row. A subclass assigns adapter,
 * then calls bindList and showRows. A tap on a server opens HomeServerListFragment with it. A tap
 * on the extra row shows AddServerDialog, whose two buttons open ServerSettingFragment with type 1
 * or 2 through the overridable startServerForm.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.dialog.AddServerDialog;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.ServerAdapter;
import renterix.me.vms.ui.fragment.HomeServerListFragment;
import renterix.me.vms.ui.fragment.ServerSettingFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * A list of servers ending in an "add server" row that offers the Samba or FTP form; a server
 * opens its folder list. Shared by the home-folder tab and the resource servers.
 */
public abstract class ServerRowsController extends AbstractController implements AdapterView.OnItemClickListener {
	/**
	 * Subclasses must assign this before bindList or showRows, which both use it.
	 */
	ServerAdapter adapter;
	private AddServerDialog addDialog;

	ServerRowsController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	final void bindList(View rootView) {
		ListView listView = (ListView) rootView.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/** Shows the servers, then the "add server" row. */
	final void showRows(List<ServerInfo> servers) {
		// The extra row is a ServerInfo with only its type set. It is appended to the caller's
		// list, which must therefore be modifiable, and calling this twice on one list adds two
		// such rows.
		ServerInfo addRow = new ServerInfo();
		addRow.setType("addServer");
		servers.add(addRow);
		adapter.setItems(servers, true);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ServerInfo server = adapter.getItems().get(position);
		// The type string alone marks the extra row; every other row is treated as a server.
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
		// A new dialog is made on each tap, and the field keeps the latest one so that
		// openServerForm and dismissAddDialog reach it.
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
		// This runs only from the dialog's buttons, so addDialog is set here. The dialog closes
		// before the form opens.
		addDialog.dismiss();
		Intent intent = new Intent(activity, FragmentManagerActivity.class);
		intent.putExtra("fragment_name", ServerSettingFragment.class.getName());
		intent.putExtra("server.type", serverType);
		startServerForm(intent);
	}

	/**
	 * This is not final, so a subclass can launch the form another way.
	 */
	void startServerForm(Intent intent) {
		activity.startActivity(intent);
	}

	final void dismissAddDialog() {
		// This does nothing when no dialog was made or it is already closed.
		if (addDialog != null && addDialog.isShowing()) {
			addDialog.dismiss();
		}
	}
}
