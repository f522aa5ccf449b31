/*
 * Shows network media files in a checkable list, with a name, a poster slot and a location line
 * built from the file's protocol. In multi-select mode each row shows a checkbox whose state is
 * read from checkedStates by position, and the row layout's selected state mirrors it.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import renterix.me.data.model.NetMediaItem;
import renterix.mgge.qjinzsdffdgsfd.R;

public class NetMediaAdapter extends CheckableListAdapter<NetMediaItem> {
	public static final String TAG = NetMediaAdapter.class.getSimpleName();

	public NetMediaAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NetMediaHolder holder = null;
		if (null == convertView) {
			// Inflating against the parent without attaching gives the row the parent's layout
			// parameters.
			convertView = inflater.inflate(R.layout.netmedia_item, parent,
					false);
			holder = new NetMediaHolder(this);
			holder.poster = (ImageView) convertView
					.findViewById(R.id.poster_iv_id);
			holder.name = (TextView) convertView
					.findViewById(R.id.netmedia_name_tv_id);
			holder.runtime = (TextView) convertView.findViewById(R.id.runtime);
			holder.path = (TextView) convertView
					.findViewById(R.id.netmedia_path_tv_id);
			holder.runtime.setVisibility(View.GONE);
			holder.checkbox = (CheckBox) convertView
					.findViewById(R.id.netmediaitem_checkbox);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.netmedia_layout);
			convertView.setTag(holder);
		} else {
			holder = (NetMediaHolder) convertView.getTag();
		}

		NetMediaItem item = items.get(position);
		holder.name.setText(item.getFileName());
		String url = item.getFileUrl();
		String path = item.getPath();

		// 后面加载图片
		holder.poster.setImageBitmap(null);
		// Tagging the poster with this row's URL marks which item the cleared image slot now
		// belongs to.
		holder.poster.setTag(url);
		holder.checkbox.setVisibility(multiMode ? View.VISIBLE : View.GONE);

		// Positions past the end of checkedStates, or holding null, count as unchecked; for
		// example, with three states, position 5 is unchecked.
		if (null != checkedStates && checkedStates.size() > position) {
			boolean checked = null == checkedStates.get(position) ? false
					: checkedStates.get(position);
			holder.checkbox.setChecked(checked);
			holder.layout.setSelected(checked);
		} else {
			holder.checkbox.setChecked(false);
			holder.layout.setSelected(false);
		}

		String protocal = item.getProtocol();
		if ("ftp".equals(protocal)) {
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			holder.path.setText("ftp://" + host + path);
			holder.path.setVisibility(View.VISIBLE);
		} else if ("smb".equals(protocal)) {
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			holder.path.setText("smb://" + host + path);
			holder.path.setVisibility(View.VISIBLE);
		} else if ("upnp".equals(protocal)) {
			holder.path.setVisibility(View.VISIBLE);
			holder.path.setText(url);
		} else if ("SelveVel".equals(protocal)) {
			holder.path.setVisibility(View.VISIBLE);
			holder.path.setText(path);
		}

		return convertView;
	}
}
