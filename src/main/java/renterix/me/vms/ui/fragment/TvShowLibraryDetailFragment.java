/*
 * Detail screen for a single TV show in a library. onCreate reads the show id, the library id
 * (both -1 when absent) and the thumbnail from the activity intent and hands them to the presenter
 * before initData. Views are bound in onCreateView and data loads in onActivityCreated. Pause and
 * resume are forwarded along with Umeng page timing, and the presenter is released on destroy.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.TvShowLibraryDetailPresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class TvShowLibraryDetailFragment extends BaseFragment {

    private View view;
    private TvShowLibraryDetailPresenter presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks a missing show id; the presenter receives it unchanged.
        int idTVShow = getActivity().getIntent().getIntExtra("ext.idTVShow", -1);
        int libraryId = getActivity().getIntent().getIntExtra("ext.lib\u3002id", -1);
        // getStringExtra yields null when "thumbnail" is absent.
        String poster = getActivity().getIntent().getStringExtra("thumbnail");

        presenter = new TvShowLibraryDetailPresenter(getActivity(), new Handler());
        presenter.setTvShowId(idTVShow);
        presenter.setLibraryId(libraryId);
        presenter.setThumbnail(poster);
        presenter.initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tvshow_medialibrarydetail, null);
        // Binding views here, in onCreateView, guarantees they exist before loadData runs in
        // onActivityCreated.
        presenter.initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is always set in onCreate, so this guard only matters if onCreate failed.
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TVShowLibraryDetailFragment");
        if (null != presenter) {
            presenter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TVShowLibraryDetailFragment"); //统计页面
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

}
