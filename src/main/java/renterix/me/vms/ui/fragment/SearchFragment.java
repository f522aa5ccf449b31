/*
 * Hosts the search page. The speech SDK is set up and a SearchPresenter is built and initialised
 * in onCreate, and the presenter receives the inflated root in onActivityCreated. The presenter
 * then follows the fragment through resume, pause, stop and destroy, while the page is reported to
 * Umeng analytics as FilmSearchFragment on resume and pause.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.cloud.SpeechUtility;
import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.SearchPresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class SearchFragment extends BaseFragment {
    public static String TAG = SearchFragment.class.getSimpleName();
    private SearchPresenter presenter;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The speech utility is created before the presenter is built and initialised.
        SpeechUtility.createUtility(getActivity(), "appid=YOUR_SPEECH_APP_ID");
        this.presenter = new SearchPresenter(getActivity(), new Handler());
        this.presenter.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_search, null);
        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews needs rootView, so it waits until onCreateView has inflated it.
        this.presenter.initViews(this.rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FilmSearchFragment");
        if (this.presenter != null) {
            this.presenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FilmSearchFragment");
        if (this.presenter != null) {
            this.presenter.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.presenter != null) {
            // stop is static and is called without the instance; the null check only decides
            // whether it runs.
            SearchPresenter.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.destroy();
        }
    }
}
