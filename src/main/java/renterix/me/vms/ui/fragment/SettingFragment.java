/*
 * Settings screen whose logic lives in SettingsController. Preferences load in onCreate, before
 * any view exists. Views are bound in onActivityCreated, then the title bar is set up. Toasts are
 * enabled only between onResume and onPause, and the Umeng page timing is bracketed the same way.
 * onActivityResult sends results from sub-screens, all launched with request code 0, to the
 * matching controller method according to the result code.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.SettingsController;
import renterix.mgge.qjinzsdffdgsfd.R;

public class SettingFragment extends TitleBarFragment{

    private View view;
    private SettingsController presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SettingsController(getActivity(),new Handler());
        presenter.loadPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The controller binds its views first. The title bar fields only exist after
        // initTitleBar, so setText and the button changes must follow it.
        presenter.initViews(view);
        initTitleBar(view);
        titleView.setText(getActivity().getResources().getString(R.string.prompt_setting));
        leftButton.setImageResource(R.drawable.goback_selector);
        rightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SettingFragment"); //统计页面
        if (null != presenter) {
            presenter.enableToast();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingFragment");
        if (null != presenter) {
            presenter.disableToast();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // release runs on every stop, while reset runs once at destroy.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.reset();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no data intent is ignored for every result code, including 100 to 102.
        if (null != data) {
            Bundle bundle = data.getExtras();
            // Result code 1 is what AirplaySettingFragment.finishWithMode sets, with the mode
            // under "mode_value_key".
            if (requestCode == 0 && (resultCode == 1) && (null != bundle)) {
                String mode = bundle.getString("mode_value_key");
                presenter.updateAirplayMode(mode);
            } else if (requestCode == 0 && (resultCode == 2) && (null != bundle)) {
                // getInt yields 0 when "code_value_key" is absent, and that 0 is passed to
                // showQuality.
                int autoplay = bundle.getInt("code_value_key");
                presenter.showQuality(autoplay);
            } else if(requestCode == 0&&resultCode== 100){
                // -1 is used when no position extra is present and is passed on unchanged. The
                // same holds for the 101 and 102 branches below.
                int type = data.getIntExtra("intent_result_position", -1);
                presenter.showAudioLanguage(type);
            }else if(requestCode == 0&&resultCode== 101){
                int type = data.getIntExtra("intent_result_position", -1);
                presenter.showSubLanguage(type);
            }else if(requestCode == 0&&resultCode== 102){
                int type = data.getIntExtra("intent_result_position", -1);
                presenter.showCharset(type);
            }
        }
    }

}
