/*
 * Shows the subtitle settings page backed by a SubtitlePresenter. The presenter is created with a
 * main-thread Handler and registers its listeners in onCreate, and binds the inflated views in
 * onActivityCreated. It follows resume and pause, and clears its subtitle listener in onDestroy.
 */
package renterix.me.vms.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.presenter.SubtitlePresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 字幕设置页面
 *
 */
public class SubtitleSettingFragment extends Fragment {

    private View contentView;
    private SubtitlePresenter subtitlePresenter;

    public SubtitleSettingFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subtitlePresenter = new SubtitlePresenter(getActivity(), new Handler());
        // Listeners are registered before any view exists; onDestroy pairs this with
        // clearSubtitleListener.
        subtitlePresenter.registerListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater
            , ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.playto_vidoesetting_subtitle_content, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // contentView was inflated by onCreateView, which always runs before this callback.
        subtitlePresenter.bindViews(contentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (subtitlePresenter != null)
            subtitlePresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subtitlePresenter != null)
            subtitlePresenter.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subtitlePresenter != null)
            subtitlePresenter.clearSubtitleListener();
    }
}
