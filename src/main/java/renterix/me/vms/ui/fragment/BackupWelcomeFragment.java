/*
 * Shows the camera backup intro screen, whose start button opens the backup server list in a new
 * FragmentManagerActivity. The fragment registers with VMSApp in onCreate and unregisters in
 * onDestroy. For that whole span, a "refresh.close.activity" bus event finishes its activity.
 * onCreateView inflates the layout and decodes the header image. The title bar and the button
 * listener are wired later, in onActivityCreated.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

public class BackupWelcomeFragment extends TitleBarFragment implements View.OnClickListener, 
										MessageListener {

	private View rootView;

	private Button startBackupButton;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VMSApp.getInstance().addCallback(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_backup_welcome, null);
		final ImageView imageView = (ImageView) rootView.findViewById(R.id.backup_welcome_backup);
		// The header image is decoded through BitmapUtils and set as a bitmap rather than assigned
		// by resource id.
		imageView.setImageBitmap(BitmapUtils.decodeResource(getActivity(), R.drawable.crame_start));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs here rather than in onCreateView, after rootView has been inflated, and before
		// titleView and the buttons are used below.
		initTitleBar(rootView);

		titleView.setText(R.string.camera_backup);
		leftButton.setImageResource(R.drawable.goback_selector);
		rightButton.setVisibility(View.INVISIBLE);
		startBackupButton = (Button) rootView.findViewById(R.id.start_backup);
		startBackupButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BackUpWelcomeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BackUpWelcomeFragment");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VMSApp.getInstance().removeCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.start_backup: {
				// The analytics event is recorded before navigation, so it counts each tap even if
				// the next screen fails to open.
				MobclickAgent.onEvent(getActivity(), "enable_picture_backup");
				Intent intent = new Intent(getActivity(), FragmentManagerActivity.class);
				// The target fragment's class name travels in "fragment_name".
				// BackupServerFragment reads "ext_data_type", 0 here, in onCreate and hands it to
				// setDataType.
				intent.putExtra("fragment_name",
						BackupServerFragment.class.getName());
				intent.putExtra("ext_data_type", 0);
				getActivity().startActivity(intent);
				break;
			}
			default:
				break;
		}
	}


	@Override
	public final void onEvent(BusEvent event) {

		String key = event.getName();

		// Events with any other name leave the screen open.
		if ("refresh.close.activity".equals(key)) {
			getActivity().finish();
		}
	}
}
