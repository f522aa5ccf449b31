/*
 * The controller and its adapter are made in onCreate. onCreateView sets up the title bar, hands
 * the controller the edit button and binds the views, and the list reload waits for
 * onActivityCreated. Both the back key and closeFragment call controller.onBack, which decides
 * between leaving edit mode and closing. Page time is reported to MobclickAgent between resume and
 * pause, and the controller is released on destroy.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.PlayHistoryController;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The play history: pages of recently played videos; the edit button switches to choosing records
 * to delete, and back leaves that mode before it closes the screen.
 */
public class PlayHistoryFragment extends TitleBarFragment {

    private PlayHistoryController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new PlayHistoryController(getActivity(), new Handler());
        // The adapter exists before initViews runs in onCreateView.
        controller.createAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.play_history_fragment, container, false);
        initTitleBar(rootView);
        titleView.setText(R.string.play_history);
        leftButton.setImageResource(R.drawable.icon_back);
        rightButton.setImageResource(R.drawable.icon_edit);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.toggleEdit();
            }
        });
        // The controller keeps the same button whose click toggles edit mode, so it can act on it
        // as the mode changes.
        controller.setEditButton(rightButton);
        controller.initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The reload runs every time the activity is created, including when the view is built
        // again.
        controller.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PlayHistoryFragment");
        controller.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PlayHistoryFragment");
        controller.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.release();
    }

    @Override
    public void closeFragment() {
        // Same as handleBack, so either way in leaves edit mode first instead of closing straight
        // away.
        controller.onBack();
    }

    @Override
    public void handleBack() {
        controller.onBack();
    }
}
