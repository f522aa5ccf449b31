/*
 * Hosts the audio settings screen by passing its inflated layout to an AudioTrackSettingController
 * and forwarding lifecycle events to it. The controller is built and its player set up in
 * onCreate. It receives the views in onActivityCreated, after onCreateView has inflated them. It
 * is resumed and paused along with the fragment and released in onDestroy.
 */
package renterix.me.vms.ui.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.presenter.AudioTrackSettingController;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 音频设置的界面
 *
 */
public class AudioSettingFragment extends Fragment {

    private View contentView;
    /**
     * Created in onCreate with a Handler bound to the looper of the thread running onCreate, which
     * is the main thread for fragment callbacks.
     */
    private AudioTrackSettingController audioPresenter;

    public AudioSettingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not resolved
        // against the container.
        contentView = inflater.inflate(R.layout.videosetting_audio_content, null);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioPresenter = new AudioTrackSettingController(getActivity(), new Handler());
        audioPresenter.setupPlayer();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This callback runs after onCreateView, so contentView is already inflated when the
        // controller receives it.
        audioPresenter.initViews(contentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (audioPresenter != null)
            audioPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (audioPresenter != null)
            audioPresenter.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (audioPresenter != null)
            AudioTrackSettingController.noop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioPresenter != null)
            audioPresenter.release();
    }
}
