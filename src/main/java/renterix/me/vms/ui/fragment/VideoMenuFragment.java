/*
 * Video menu panel that delegates to VideoMenuPresenter. refreshDisplayMode runs in onCreate,
 * before any view exists. bindMenuViews runs in onActivityCreated on the layout inflated in
 * onCreateView. Resume and pause are forwarded, toasts are disabled on each stop, and the
 * presenter's onDestroy runs when the fragment is destroyed.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.presenter.VideoMenuPresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class VideoMenuFragment extends BaseFragment {

    private View view;
    private VideoMenuPresenter presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new VideoMenuPresenter(getActivity(), new Handler());
        presenter.refreshDisplayMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_menu_fragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // view is the layout from onCreateView, which has already run at this point.
        presenter.bindMenuViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != presenter) {
            presenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != presenter) {
            presenter.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            // This runs on every stop, not just at teardown.
            presenter.disableToast();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

}
