/*
 * Shows one season's detail screen by passing all the work to SeasonPresenter. onCreate copies the
 * season index, poster and library id from the activity intent into the presenter and calls
 * initData. Missing extras default to 0, null and 1. onCreateView gives the presenter the inflated
 * layout, and onActivityCreated then starts loadData. Resume and destroy are forwarded to the
 * presenter as resume and release.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.presenter.SeasonPresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class SeasonDetailFragment extends BaseFragment {

    private View view;
    private SeasonPresenter presenter;
    /**
     * Season index from the "season_index" extra, 0 when absent; set once in onCreate.
     */
    public int seasonIndex;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        seasonIndex = getActivity().getIntent().getIntExtra("season_index", 0);
        String poster = getActivity().getIntent().getStringExtra("ext.tvshow.poster");
        int libraryId = getActivity().getIntent().getIntExtra("ext.libid", 1);
        // The Handler is created in onCreate on the main thread, so it is bound to the main
        // looper.
        presenter = new SeasonPresenter(getActivity(), new Handler());
        presenter.setSeasonIndex(seasonIndex);
        presenter.setPoster(poster);
        presenter.setLibraryId(libraryId);
        presenter.initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tvshow_medialibrarydetail, null);
        presenter.initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the presenter's views already exist when loading starts.
        presenter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != presenter) {
            presenter.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.release();
        }
    }

}
