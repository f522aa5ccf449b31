/*
 * Rebuilds its list on every show from ServerManager's current servers, so a dialog kept and shown
 * again also lists newly found servers. Row positions index the targets list, whose slot 0 is null
 * for this phone, and a tap maps straight back to the ServerInfo or null passed to the listener.
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.util.ServerManager;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * "Play to" target picker: this phone first, then the known servers; the target in use (by host)
 * is checked. The pick goes to the ServerSelectListener (null for this phone) and the dialog
 * closes.
 */
public final class QualityDialog extends Dialog implements AdapterView.OnItemClickListener {
	private final Activity activity;
	/**
	 * Position i in the list is targets[i]; index 0 is always the null entry for this phone.
	 */
	private final List<ServerInfo> targets = new ArrayList<ServerInfo>();
	private ServerSelectListener callback;
	/**
	 * Compared with each server's host to choose the checked row; null or no match checks this
	 * phone.
	 */
	private String currentHost;

	public QualityDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		setTitle(R.string.play_to_title);
	}

	public void setCallback(ServerSelectListener callback) {
		this.callback = callback;
	}

	/** Host of the target playing now, or null. */
	public void setCurrentHost(String host) {
		this.currentHost = host;
	}

	@Override
	public void show() {
		// Cleared first, so showing the dialog again doesn't repeat entries.
		targets.clear();
		targets.add(null);
		targets.addAll(ServerManager.getInstance().getServers());
		List<String> names = new ArrayList<String>();
		int checked = 0;
		for (int i = 0; i < targets.size(); i++) {
			ServerInfo server = targets.get(i);
			if (server == null) {
				names.add(activity.getString(R.string.play_on_this_phone));
			} else {
				// A server with no name is listed by its host.
				names.add(server.getName() != null ? server.getName() : server.getHost());
				if (currentHost != null && currentHost.equals(server.getHost())) {
					// When several servers share the host, the last one in the list is checked.
					checked = i;
				}
			}
		}
		// A new ListView on every show replaces the content, so rows from an earlier show never
		// remain.
		ListView list = new ListView(activity);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, names));
		list.setItemChecked(checked, true);
		list.setOnItemClickListener(this);
		setContentView(list);
		super.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Closes first, then reports; row 0 reports null.
		dismiss();
		if (callback != null) {
			callback.onServerSelected(targets.get(position));
		}
	}
}
