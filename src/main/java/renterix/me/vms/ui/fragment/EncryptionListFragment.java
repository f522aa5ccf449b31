/*
 * Hosts the encrypted-video list page around an EncryptedVideoFragment presenter. The presenter is
 * built in onCreate, fills the inflated layout in onCreateView and follows the fragment's resume
 * and pause, while the fragment reports page start and end to Umeng analytics. The right title-bar
 * button opens a password dialog that is given this fragment, which implements PasswordListener.
 * closeFragment and refresh both ask the presenter to finishIfChanged.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.dialog.PasswordListener;
import renterix.me.vms.presenter.EncryptedVideoFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

public class EncryptionListFragment extends TitleBarFragment implements PasswordListener {
    private View rootView;
    private EncryptedVideoFragment presenter;
    /**
     * Used for both the page start and the page end calls, so the two analytics reports carry the
     * same name.
     */
    private String pageName = "EncrytionListFragment";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreateView, which runs later, calls initViews on it.
        this.presenter = new EncryptedVideoFragment(getActivity(), new Handler());
        EncryptedVideoFragment.onStartStub();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_directory_detail, container, false);
        // Must run before the title-bar views (leftButton, rightButton, titleView) are styled
        // below.
        initTitleBar(this.rootView);
        this.presenter.initViews(this.rootView);
        this.leftButton.setImageResource(R.drawable.icon_back);
        this.rightButton.setImageResource(R.drawable.icon_settingpassword);
        this.rightButton.setVisibility(View.VISIBLE);
        this.titleView.setText(R.string.encryption_list);
        this.rightButton.setOnClickListener(new PasswordModifyClickListener(this));
        return this.rootView;
    }

    @Override
    public final void onPasswordSet(int code) {
    }

    @Override
    public final void closeFragment() {
        if (this.presenter != null) {
            this.presenter.finishIfChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.pageName);
        if (this.presenter != null) {
            this.presenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.presenter != null) {
            this.presenter.pause();
        }
        // Page end is reported after the presenter pauses, mirroring onResume, where page start
        // comes before resume.
        MobclickAgent.onPageEnd(this.pageName);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.presenter != null) {
            EncryptedVideoFragment.onStopStub();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            EncryptedVideoFragment.clearPlayQueue();
        }
    }

    public final void refresh() {
        if (this.presenter != null) {
            this.presenter.finishIfChanged();
        }
    }
}
