/*
 * Shows the list of servers and builds its own title bar from view ids instead of using
 * TitleBarFragment's setup. The left button is hidden, and the right text view leaves for
 * MainActivity through ServerListClickListener. A ServerListController is bound in onCreate,
 * receives the views and loads the servers in onActivityCreated, and is paused and resumed with
 * the fragment. It is unbound in onStop and released in onDestroy. Results from screens started
 * from here either open MainActivity or refresh the list.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.ServerListController;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

public class ServerListFragment extends ExitFragment{

    public static String TAG = ServerListFragment.class.getSimpleName();

    private View rootView;

    /**
     * These hold the title views looked up in onCreateView, and only titleView gets text.
     */
    protected ImageButton leftButton;
    protected TextView titleView;
    private ServerListController presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ServerListController(getActivity(), new Handler());
        presenter.bindAndObserve();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_server_list, container, false);
        this.leftButton = (ImageButton) rootView.findViewById(R.id.left);
        // The left button is hidden, so this screen has no back control in its title bar.
        this.leftButton.setVisibility(View.GONE);
        TextView right = (TextView) rootView.findViewById(R.id.right);

        this.titleView = (TextView) rootView.findViewById(R.id.tv_title);
        this.titleView.setText(R.string.server_resource_title);

        // The right item is a TextView, not an image button, and it is kept only as a local
        // variable.
        right.setOnClickListener(new ServerListClickListener(this));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView is set by onCreateView, which runs before this, so initViews gets the inflated
        // list layout before loadServers.
        presenter.initViews(rootView);
        presenter.loadServers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code alone, ignoring the request code. Result 1 opens
        // MainActivity and finishes. Result 2 (the server guide's rescan, which sends no data)
        // refreshes. Other codes are ignored.
        switch (resultCode) {
            case 1:{
                Intent intent = new Intent();
                intent.setClass(getActivity(), MainActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
                break;
            }

            case 2:
                if(presenter != null){
                    presenter.refresh();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ServerListFragment");
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ServerListFragment");
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            // Unbinding happens on every stop, and release waits for onDestroy.
            presenter.unbindAndUnobserve();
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
