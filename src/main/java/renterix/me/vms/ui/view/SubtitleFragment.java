/*
 * Shows the subtitle list through a SubtitleSettingPanel. onAttach takes the hosting activity as a
 * VideoSettingHost, and onCreate creates the panel. In onActivityCreated the panel receives the
 * host, binds the inflated views, fills the list and becomes its own item click listener. The
 * later lifecycle callbacks only call through to the superclass.
 */
package renterix.me.vms.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.callback.VideoSettingHost;
import renterix.me.vms.presenter.SubtitleSettingPanel;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 字幕设置
 *
 */
public class SubtitleFragment extends Fragment {
    private View contentView;
    private SubtitleSettingPanel subtitlePresenter;
    private VideoSettingHost host;

    public SubtitleFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity must implement VideoSettingHost, or attaching throws ClassCastException.
        VideoSettingHost host = (VideoSettingHost) activity;
        // Kept until onActivityCreated hands it to the panel.
        this.host = host;

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subtitlePresenter = new SubtitleSettingPanel(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.vidoesetting_subtitle_content, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (subtitlePresenter != null) {
            // host was set in onAttach, which always runs before this callback. The panel receives
            // it before the views are bound and the list is refreshed.
            subtitlePresenter.setSettingsProvider(host);
            subtitlePresenter.bindViews(contentView);
            subtitlePresenter.refreshSubtitleList();
            // The panel handles its own item clicks, so selection behaviour lives in
            // SubtitleSettingPanel.
            subtitlePresenter.setOnItemClickListener(subtitlePresenter);
        }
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
