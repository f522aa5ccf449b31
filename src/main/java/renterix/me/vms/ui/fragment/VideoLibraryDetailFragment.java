/*
 * Detail screen for a single library video. onCreate reads the file path, the file id (-1 when
 * absent) and the thumbnail from the activity intent, and passes all three in one setArguments
 * call. Views are bound in onCreateView and data loads in onActivityCreated. Pause and resume are
 * forwarded with Umeng page timing, toasts are disabled on stop, and the presenter is released on
 * destroy.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.VideoLibraryDetailPresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class VideoLibraryDetailFragment extends BaseFragment {

    private View view;
    private VideoLibraryDetailPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra yields null for a missing "ext.file" or "thumbnail" extra.
        String file = getActivity().getIntent().getStringExtra("ext.file");
        int videoId = getActivity().getIntent().getIntExtra("ext.idFile", -1);
        String thumbnail = getActivity().getIntent().getStringExtra("thumbnail");
        this.presenter = new VideoLibraryDetailPresenter(getActivity(), new Handler());
        this.presenter.setArguments(file, videoId, thumbnail);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_librarydetail, null);
        // Binding views here guarantees they exist before loadData runs in onActivityCreated.
        presenter.initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No null check is needed: the presenter is always set in onCreate, which runs first.
        presenter.loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoLibraryDetailFragment");
        if (null != presenter) {
            presenter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VideoLibraryDetailFragment"); //统计页面
        if (null != presenter) {
            presenter.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.disableToast();
        }
    }

}
