/*
 * Hosts the feedback page around a presenter with the same simple name from the presenter package.
 * The presenter is created and reset in onCreate, given the inflated views in onActivityCreated
 * and resumed in onResume. FeedbackClickListener wires the right title-bar button to the
 * presenter's sendLog. Page start and end are reported to Umeng analytics in onResume and onStop.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.mgge.qjinzsdffdgsfd.R;

public class FeedbackFragment extends TitleBarFragment {
    private View rootView;
    /**
     * Written with its package because it shares the simple name FeedbackFragment with this class;
     * package-private so FeedbackClickListener can reach it.
     */
    renterix.me.vms.presenter.FeedbackFragment presenter;
    private String pageName = "FeedBackFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new renterix.me.vms.presenter.FeedbackFragment(getActivity(), new Handler());
        renterix.me.vms.presenter.FeedbackFragment.reset();
        // show the soft keyboard when the window gets focus
        getActivity().getWindow().setSoftInputMode(4);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_feedback, null);
        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitleBar(this.rootView);
        // initViews runs only after initTitleBar, on the root that onCreateView inflated.
        this.presenter.initViews(this.rootView);
        this.titleView.setText(R.string.feedback);
        this.leftButton.setImageResource(R.drawable.goback_selector);
        this.rightButton.setImageResource(R.drawable.addserver_selector);
        this.rightButton.setOnClickListener(new FeedbackClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.pageName);
        if (this.presenter != null) {
            this.presenter.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Page end is reported in onStop, so it pairs with the page start from onResume.
        MobclickAgent.onPageEnd(this.pageName);
        if (this.presenter != null) {
            renterix.me.vms.presenter.FeedbackFragment.noopInit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            // Marks the presenter cancelled when the fragment is destroyed.
            this.presenter.markCancelled();
        }
    }
}
