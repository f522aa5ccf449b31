/*
 * Login screen driven by LoginRemindController. onCreate switches the window to resize for the
 * soft keyboard, reads the login type from the intent, and calls the controller's init before
 * setLoginType. onCreateView sets up the title area itself rather than through initTitleBar: the
 * title is hidden and the left control gets a UserLoginBackListener. Controller views are bound in
 * onActivityCreated, and resume, pause, stop and destroy are forwarded with Umeng page timing.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.LoginRemindController;
import renterix.mgge.qjinzsdffdgsfd.R;

public class UserLoginFragment extends TitleBarFragment {

    private View view;
    private LoginRemindController presenter;
    /**
     * Login type from the "type_key" extra; stays 0 when the intent lacks it.
     */
    private int loginType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the layout is resized
        // rather than covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        loginType = getActivity().getIntent().getIntExtra("type_key", 0);
        presenter = new LoginRemindController(getActivity(),new Handler());
        // init is called before setLoginType.
        presenter.init();
        presenter.setLoginType(loginType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_login, null);
        //TitleView
        titleView = (TextView)view.findViewById(R.id.tv_title);
        titleView.setVisibility(View.INVISIBLE);
        // The listener receives this fragment itself.
        view.findViewById(R.id.left).setOnClickListener(
                new UserLoginBackListener(this));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserLoginFragment"); //统计页面
        if (null != presenter) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserLoginFragment");
        if (null != presenter) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

}
