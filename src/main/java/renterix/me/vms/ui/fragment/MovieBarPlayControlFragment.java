/*
 * Playback control screen that starts playing through MovieBarController with connection details
 * taken from the launching intent. The controller is created in onCreate, bound to the inflated
 * view in onCreateView, started in onActivityCreated, and unregistered in onDestroy, and volume
 * keys are forwarded to it. Closing the screen is gated on the controller's play-error state.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.MovieBarController;
import renterix.mgge.qjinzsdffdgsfd.R;

public class MovieBarPlayControlFragment extends TitleBarFragment {
    private View rootView;
    private MovieBarController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.controller = new MovieBarController(getActivity(), new Handler());

        MovieBarController.doNothing();
    }


    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        String clientHost = getActivity().getIntent().getStringExtra("host.key");
        // Defaults differ: a missing client port becomes 0 and a missing server port -1, and both
        // reach startPlay unchecked.
        int clientPort = getActivity().getIntent().getIntExtra("port.key", 0);
        String title = getActivity().getIntent().getStringExtra("title_key");

        leftButton.setImageResource(R.drawable.icon_back);
        // Both title-bar buttons are hidden and the bar made transparent, leaving only the title
        // visible.
        leftButton.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.INVISIBLE);

        titleLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));

        titleView.setText(title);
        String serverHost = getActivity().getIntent().getStringExtra("server.host.key");
        int serverPort = getActivity().getIntent().getIntExtra("server.port.key", -1);
        String thumbnail = getActivity().getIntent().getStringExtra("thumbnai.key");
        String name = getActivity().getIntent().getStringExtra("clientname.key");

        this.controller.startPlay(clientHost, clientPort, serverHost, serverPort, name, thumbnail);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_moviebar_playcontrol, container, false);

        // initTitleBar runs here, before the controller binds the view and before
        // onActivityCreated touches leftButton, rightButton and titleLayout.
        initTitleBar(rootView);

        this.controller.initView(rootView);
        return this.rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MovieBarPlayControlFragment");
        if (this.controller != null) {
            this.controller.disableToast();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MovieBarPlayControlFragment");
        if (this.controller != null) {
            this.controller.enableToast();
        }
    }


    @Override
    public final void closeFragment() {
        // With a controller, closing happens only after a play error, when playback is stopped
        // first; with no error this returns and the screen stays open. With no controller, the
        // base close runs directly.
        if (this.controller != null) {
            if (this.controller.isPlayError()) {
                this.controller.stopPlayback();
            } else {
                return;
            }
        }
        super.closeFragment();
    }


    /**
     * Back goes through the same play-error gate as closeFragment.
     */
    public final void handleBack() {
        closeFragment();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.controller != null) {
            this.controller.unregister();
        }
    }


    /**
     * Key codes are forwarded to the controller's volume handler; nothing happens without a
     * controller.
     */
    public final void handleKeyCode(int keyCode) {
        if (this.controller != null) {
            this.controller.onKeyVolume(keyCode);
        }
    }
}
