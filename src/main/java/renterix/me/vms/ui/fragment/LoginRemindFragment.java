/*
 * Shows the login prompt screen and picks its window style, back button and back behaviour from
 * the integer "type_key" in the launching intent, which defaults to 0 when absent. The login form
 * itself is run by LoginRemindController, created and given the mode in onCreate and bound to the
 * inflated view in onCreateView. Toast enabling, stop and destroy are forwarded to the controller
 * from the matching lifecycle callbacks.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.LoginRemindController;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 处理用户登录
 *
 */
public class LoginRemindFragment extends ExitFragment {
	public static String TAG = LoginRemindFragment.class.getSimpleName();
	/**
	 * Login type from the intent; 0, 2 and 3 get a back arrow and their own back handling, and
	 * only 0 goes fullscreen. Other values fall through to the base class on back.
	 */
	int mode;
	private View rootView;
	private LoginRemindController controller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//让editText被键盘挤压
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mode = getActivity().getIntent().getIntExtra("type_key", 0);
		if (mode == 0) {
			// Only mode 0 hides the status bar.
			getActivity().getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		this.controller = new LoginRemindController(getActivity(), new Handler());
		this.controller.init();
		this.controller.setLoginType(mode);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_login_remind, null);
        ImageButton left = (ImageButton)rootView.findViewById(R.id.left);
        // The back arrow is shown and wired only for the modes that handleBack treats specially;
        // for other modes the button keeps its layout-defined state.
        if(this.mode == 2 || this.mode == 3 || mode == 0) {
            left.setVisibility(View.VISIBLE);
            left.setImageResource(R.drawable.goback_selector);
            left.setOnClickListener(new GoBackClickListener(this));
        }

		// The controller exists here because onCreate runs before onCreateView.
		this.controller.initViews(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);
	}



	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginRemindFragment");
		if (controller != null) {
			controller.enableToast();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginRemindFragment");
		if (controller != null) {
			controller.disableToast();
		}

	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (controller != null) {
            controller.stop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (controller != null) {
			controller.destroy();
		}
	}
	/**
	 * 处理用户返回事件
	 */
    @Override
	public final void handleBack() {
		// Mode 2 returns result code 2 to the caller before finishing; mode 3 finishes with no
		// result set.
		if(mode == 2){
			getActivity().setResult(2);
			getActivity().finish();
		}
        else if(mode == 3){
            getActivity().finish();
        }
		else if (mode == 0) {
			// Mode 0 does not simply close: it opens FragmentManagerActivity showing
			// WelcomeFragment, named through the "fragment_name" extra, then finishes this
			// activity.
			Intent intent = new Intent(getActivity(), FragmentManagerActivity.class);
			intent.putExtra("fragment_name", WelcomeFragment.class.getName());
			getActivity().startActivity(intent);
			getActivity().finish();
		} else {
			super.handleBack();
		}
	}



}
