/*
 * In onCreate it reads the file, the movie id and the cover from the host intent and gives them to
 * MovieDetailController before any view exists. The view is then inflated and bound, and the
 * detail load starts once the activity is created. Resume and pause are forwarded along with
 * MobclickAgent page timing, and resources are released on destroy.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.MovieDetailController;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Detail screen of one movie file (info, cast, other versions, play, play-to, download). Opened with
 * the extras ext.file (the file or its key), ext.idFile (the movie id) and thumbnail (the cover).
 */
public class FileDetailFragment extends BaseFragment {

    private View view;
    private MovieDetailController presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String file = getActivity().getIntent().getStringExtra("ext.file");
        // -1 stands for no id when the intent carries none.
        int movieId = getActivity().getIntent().getIntExtra("ext.idFile", -1);
        String thumbnail = getActivity().getIntent().getStringExtra("thumbnail");
        presenter = new MovieDetailController(getActivity(), new Handler());
        presenter.setSource(file, movieId, thumbnail);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ parameters are not applied against a
        // container.
        view = inflater.inflate(R.layout.fragment_video_librarydetail, null);
        presenter.bindFileDetailViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load starts after bindFileDetailViews has run, so the results have views to fill.
        presenter.loadDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FileDetailFragment");
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FileDetailFragment");
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.releaseResources();
    }
}
