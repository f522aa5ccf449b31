/*
 * NetMediaController does the work. The fragment builds the title bar, hands the controller the
 * edit button and the root view, and starts the data load once the activity exists. Between resume
 * and pause, page time is reported to MobclickAgent under the name FavoriteFragment. On destroy,
 * the controller's images are released.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.NetMediaController;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * "My collection": the saved network media (SMB, FTP and UPnP files); a tap plays one, the edit
 * button switches to choosing items to delete.
 */
public class FavoriteFragment extends TitleBarFragment {

    private NetMediaController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new NetMediaController(getActivity(), new Handler());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.favorite_fragment, container, false);
        initTitleBar(rootView);
        titleView.setText(R.string.my_collect);
        leftButton.setImageResource(R.drawable.icon_back);
        rightButton.setImageResource(R.drawable.icon_edit);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.toggleEditMode();
            }
        });
        // The controller is given the same button whose click toggles edit mode, so it can act on
        // it as the mode changes.
        controller.setEditButton(rightButton);
        controller.bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until onActivityCreated, by which time bindViews has already run in
        // onCreateView.
        controller.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name has to match the one in onPause so MobclickAgent pairs the start and end
        // calls.
        MobclickAgent.onPageStart("FavoriteFragment");
        controller.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FavoriteFragment");
        controller.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.releaseImage();
    }
}
