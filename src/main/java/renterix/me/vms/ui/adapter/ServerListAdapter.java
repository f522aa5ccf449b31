/*
 * Lists ServerInfo entries. For each row it asks the ServerManager singleton for the current
 * server and its connect state, and only an equal server whose state is 1 counts as connected;
 * that match drives the icon, the mark and the arrow. setPathChooseMode, setSelected,
 * startConnecting and stopConnecting only set fields and never notify, so callers must call
 * notifyDataSetChanged afterwards to redraw.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.util.ServerManager;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Rows of the server picker. The connected server shows a check mark (and, in path-choose mode,
 * an arrow); the row being connected shows a spinner.
 */
public final class ServerListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<ServerInfo> data;
	/**
	 * Once set, nothing resets it, so the adapter stays in path-choose mode for its whole life.
	 */
	private boolean pathChooseMode = false;
	/**
	 * -1 matches no row, so no spinner shows until setSelected picks a position.
	 */
	private int selected = -1;
	private boolean connecting = false;

	public ServerListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * With notify false, the visible rows are not redrawn until the caller notifies.
	 */
	public void setData(List<ServerInfo> data, boolean notify) {
		this.data = data;
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public List<ServerInfo> getData() {
		return data;
	}

	public void setPathChooseMode() {
		pathChooseMode = true;
	}

	public void setSelected(int position) {
		selected = position;
	}

	public void startConnecting() {
		connecting = true;
	}

	public void stopConnecting() {
		connecting = false;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects data to be set and position to be in range, since it indexes the list directly.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServerListHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.server_list_item, parent, false);
			holder = new ServerListHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.ivLeftIcon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvShowName);
			holder.progressView = (ProgressBar) convertView.findViewById(R.id.server_connecting);
			holder.stateView = (ImageView) convertView.findViewById(R.id.server_state);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ServerListHolder) convertView.getTag();
		}
		ServerInfo server = data.get(position);
		ServerManager manager = ServerManager.getInstance();
		// The match uses ServerInfo.equals, so another object for the same server counts only if
		// equals says so; any state other than 1 shows even the current server as not connected.
		boolean connected = server.equals(manager.getCurrentServer()) && manager.getConnectState() == 1;

		// Falls back to the host when the server has no name.
		holder.nameView.setText(server.getName() != null ? server.getName() : server.getHost());
		holder.iconView.setImageResource(connected ? R.drawable.icon_serverlist_server_press
				: R.drawable.icon_serverlist_server_press_normal);
		// Set on every bind, so a recycled row never keeps the previous server's flag.
		holder.stateView.setTag(Boolean.valueOf(connected));
		holder.stateView.setVisibility(connected ? View.VISIBLE : View.INVISIBLE);
		// GONE frees the arrow's space whenever it is hidden.
		holder.arrowView.setVisibility(pathChooseMode && connected ? View.VISIBLE : View.GONE);
		// For example, after setSelected(2) and startConnecting, only row 2 shows the spinner;
		// after stopConnecting, the next redraw hides it.
		holder.progressView.setVisibility(connecting && position == selected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
