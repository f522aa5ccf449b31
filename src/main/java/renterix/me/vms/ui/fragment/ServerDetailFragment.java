/*
 * Fills the server detail layout from the host activity's intent extras. These are the title, the
 * client name, "host:port" and an optional thumbnail, which ImageLoader fetches. The title bar's
 * right button has no use here and is hidden.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The box reached by QR code: its name as title, the client it plays for, its address and,
 * when given, a thumbnail. All of it comes from the host intent (see ScanQRCodeActivity).
 */
public class ServerDetailFragment extends TitleBarFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_server_detail, container, false);
		initTitleBar(view);
		// INVISIBLE rather than GONE, so the button still keeps its space in the title bar's
		// layout.
		rightButton.setVisibility(View.INVISIBLE);
		Intent intent = getActivity().getIntent();
		titleView.setText(intent.getStringExtra("title_key"));
		((TextView) view.findViewById(R.id.server_detail_client)).setText(intent.getStringExtra("clientname.key"));
		((TextView) view.findViewById(R.id.server_detail_address)).setText(
				intent.getStringExtra("server.host.key") + ":" + intent.getIntExtra("server.port.key", 0));
		String thumbnail = intent.getStringExtra("thumbnai.key");
		ImageView thumbView = (ImageView) view.findViewById(R.id.server_detail_thumb);
		// TextUtils.isEmpty covers both a missing and an empty extra. In either case the thumbnail
		// view is removed from the layout instead of being left blank.
		if (TextUtils.isEmpty(thumbnail)) {
			thumbView.setVisibility(View.GONE);
		} else {
			ImageLoader.getInstance().displayImage(thumbnail, thumbView);
		}
		return view;
	}
}
