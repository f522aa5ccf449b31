/*
 * Hosts the local movie search screen through a LocalSearchPresenter. onCreate starts the iFlytek
 * speech utility, enables the options menu and builds the presenter. onCreateView only inflates
 * and keeps the root view. onActivityCreated hands that view to the presenter, which relies on the
 * framework calling onCreateView first. Resume and pause forward to the presenter and mark
 * analytics page start and end.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.cloud.SpeechUtility;
import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.presenter.LocalSearchPresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class LocalSearchFragment extends TitleBarFragment {

	private LocalSearchPresenter presenter;
	private View rootView;
	/**
	 * Analytics page key, shared by onPageStart and onPageEnd so the two pair up.
	 */
	private String pageName="LocalSearchFragment";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The speech utility is created with its app id parameter before the presenter exists.
		SpeechUtility.createUtility(getActivity(), "appid=YOUR_IFLYTEK_APP_ID");
		// Without this call, the framework would not send this fragment options-menu callbacks.
		setHasOptionsMenu(true);
		presenter=new LocalSearchPresenter(getActivity(), new Handler());
		presenter.initSearch();

        Logger.debug(
                "LocalSearchFragmentonCreate");
   	 }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// rootView is set in onCreateView, which the framework runs before onActivityCreated.
		presenter.initView(rootView);
		presenter.initSearchBar(rootView);

	}

    @Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd(pageName);

		if (null != presenter) {
			presenter.onPause();
		}
	}

    @Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onPageStart(pageName);

		if (null != presenter) {
			presenter.onResume();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.search_local_movie, container,
				false);

		return rootView;
	}
}
