/*
 * Lists the videos under one path. In onActivityCreated, the path, the display name and an
 * optional "sort" bundle are read from the fragment arguments. The name becomes the title, and the
 * presenter binds its views and calls loadVideos. Loading is cancelled both in closeFragment and
 * in onDestroy. A result with code 99 and "play" set to true resumes playback.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.VideoDetailPresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class VideoDetailFragment extends TitleBarFragment {

    private View view;
    private VideoDetailPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new VideoDetailPresenter(getActivity(), new Handler());
        presenter.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with an arguments bundle, since getArguments() is used
        // without a null check. A missing "sort" entry gives null, which is passed to loadVideos
        // as is.
        Bundle argu = getArguments();
        String path = argu.getString("path");
        String name = argu.getString("name");
        Bundle args = argu.getBundle("sort");
        //init TitleBar
        initTitleBar(view);
        // Fields of the title bar exist only after initTitleBar, so these calls must follow it.
        titleView.setText(name);
        rightButton.setVisibility(View.INVISIBLE);
        leftButton.setImageResource(R.drawable.icon_back);

        presenter.bindViews(view);
        // bindViews runs before loadVideos, so loaded items have views to fill.
        presenter.loadVideos(path, args);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VideoDetailsFragment");
        if (null != presenter) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoDetailsFragment");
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
        // Loading is cancelled before release. Because closeFragment cancels too, cancelLoading
        // can run twice.
        if (null != presenter)
            presenter.cancelLoading();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are needed: for example, code 99 with no data intent leaves isPlay false
        // and does nothing.
        if (resultCode == 99) {
            boolean isPlay = false;
            if(null!=data){
                isPlay = data.getBooleanExtra("play",false);
            }
            if(null!=presenter&&isPlay){
                presenter.resumePlayback();
            }
        }
    }

    @Override
    public final void closeFragment() {
        if (null != presenter) {
            presenter.cancelLoading();
        }
        super.closeFragment();
    }
}
