package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import renterix.me.vms.lib.model.FileItemWrapper;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class SubdirectoryAdapter extends BaseListAdapter<FileItemWrapper> {
	public SubdirectoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubdirectoryHolder holder;
		if (convertView == null) {
			holder = new SubdirectoryHolder();
			convertView = inflater.inflate(R.layout.listitem_subdirectory, null);
			holder.text = (TextView) convertView.findViewById(R.id.tv_subdirectory);
			convertView.setTag(holder);
		} else {
			holder = (SubdirectoryHolder) convertView.getTag();
		}
		
		FileItemWrapper item = items.get(position);
		String path = item.getPath();
		// Null paths and other schemes are shown unchanged.
		if (path != null && path.startsWith("smb://")) {
			Uri uri = Uri.parse(path);
			String encodedPath = uri.getEncodedPath();
			path = "smb://" + uri.getHost() + encodedPath;
		}
		holder.text.setText(path);
		return convertView;
	}
}
