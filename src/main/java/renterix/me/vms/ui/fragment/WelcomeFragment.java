/*
 * First-run welcome screen with four click targets. One opens the server introduction; register,
 * login and skip each start a FragmentManagerActivity on a different fragment and then finish the
 * current activity. As an ExitFragment it takes over the double-press back handling. onCreate
 * makes the window fullscreen, and the listeners are attached in onActivityCreated once rootView
 * exists.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.util.LocaleUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

public class WelcomeFragment extends ExitFragment implements View.OnClickListener {

	public static String TAG = WelcomeFragment.class.getSimpleName();

	private View rootView;
	private TextView serverTermsButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is set on the activity's window, so fullscreen applies to the whole activity,
		// not only this fragment.
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_welcome, container, false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// All four views share this fragment as listener, and onClick tells them apart by view id.
		serverTermsButton = (TextView) rootView.findViewById(R.id.understand_server_btn);

		final TextView skipView = (TextView) rootView.findViewById(R.id.skip);
		serverTermsButton.setOnClickListener(this);
		skipView.setOnClickListener(this);

		Button register = (Button) rootView.findViewById(R.id.welcome_registe);
		Button login = (Button) rootView.findViewById(R.id.welcome_login);

		register.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("onResume");
		MobclickAgent.onPageStart("WelcomeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WelcomeFragment");
		Logger.debug("onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.understand_server_btn:
				LocaleUtils.openServerIntroduction(getActivity());
				break;
			case R.id.welcome_registe: {
				Intent intent = new Intent(getActivity(), FragmentManagerActivity.class);
				// Register sends "type_key" 1 and login sends 0; skip sends no type at all.
				intent.putExtra("type_key", 1);
				intent.putExtra("fragment_name", RegisterFragment.class.getName());
				getActivity().startActivity(intent);
				// Finishing right after the start removes this screen from the back stack, so back
				// from the next screen does not return here.
				getActivity().finish();
			}

			break;
			case R.id.welcome_login: {
				Intent loginIntent = new Intent(getActivity(), FragmentManagerActivity.class);
				loginIntent.putExtra("fragment_name", LoginRemindFragment.class.getName());
				loginIntent.putExtra("type_key", 0);
				getActivity().startActivity(loginIntent);
				getActivity().finish();
			}

			break;
			case R.id.skip: {
				Intent intent = new Intent(getActivity(), FragmentManagerActivity.class);
				// Skip goes straight to ServerListFragment without any account step.
				intent.putExtra("fragment_name", ServerListFragment.class.getName());
				getActivity().startActivity(intent);
				getActivity().finish();
				break;
			}
			default:
				break;
		}

	}

}
