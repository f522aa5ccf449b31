/*
 * Shows the audio track menu. onAttach takes the hosting activity as a VideoSettingHost, onCreate
 * creates an AudioTrackMenu, and onActivityCreated hands the menu the host first and then the
 * inflated content view. The remaining lifecycle callbacks only call through to the superclass.
 */
package renterix.me.vms.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.callback.VideoSettingHost;
import renterix.me.vms.presenter.AudioTrackMenu;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 音频设置界面
 *
 */
public class AudioTrackFragment extends Fragment {
    private View contentView;
    private AudioTrackMenu audioTrackPresenter;
    private VideoSettingHost host;

    public AudioTrackFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as AudioSettingFragment, inflated without a parent.
        contentView = inflater.inflate(R.layout.videosetting_audio_content, null);
        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity must implement VideoSettingHost, or attaching throws ClassCastException.
        VideoSettingHost host = (VideoSettingHost) activity;
        this.host = host;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        audioTrackPresenter = new AudioTrackMenu(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // host was assigned in onAttach, which always runs before this callback, so the menu
        // receives it before initViews builds the views.
        audioTrackPresenter.setPlayerHost(host);
        audioTrackPresenter.initViews(contentView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
