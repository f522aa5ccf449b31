/*
 * Edits or adds a server of one of three kinds, chosen by the "server.type" intent extra, which
 * picks the layout and title. "page_type" sets the ServerEditor's mode, and an optional ServerInfo
 * in "entry.extra" pre-fills the form. The editor is registered in onCreate and given the views
 * and server type in onActivityCreated. It also handles the charset pick that comes back as result
 * 103. Toasts are enabled only while the fragment is resumed. The editor is released on stop and
 * unregistered on destroy.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.presenter.ServerEditor;
import renterix.mgge.qjinzsdffdgsfd.R;

public class ServerSettingFragment extends TitleBarFragment {

    private View rootView;

    /**
     * Package-private so that ServerSettingClickListener can call the presenter directly.
     */
    ServerEditor presenter;

    private int pageType;

    // 0: VMS server, 1: Samba, 2: FTP
    public int serverType = 0;

    private ServerInfo serverInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STATE_VISIBLE asks for the soft keyboard to be shown when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // ServerGuideFragment sends 3 here when its own page type was 2. A missing extra gives
            // 0.
            pageType = intent.getIntExtra("page_type", 0);
            serverType = intent.getIntExtra("server.type", 0);
            serverInfo = (ServerInfo) intent.getSerializableExtra("entry.extra");
        }

        presenter = new ServerEditor(getActivity(),new Handler());
        presenter.register();
        presenter.setMode(pageType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A serverType other than 0, 1 or 2 inflates nothing, skips initTitleBar and returns null.
        switch (serverType){
            case 0:
                rootView = inflater.inflate(R.layout.server_setting, container, false);
                this.initTitleBar(rootView);
                this.titleView.setText(R.string.vms_server);
                break;
            case 1:
                rootView = inflater.inflate(R.layout.smb_service_setting, container, false);
                this.initTitleBar(rootView);
                this.titleView.setText(R.string.samba);
                break;
            case 2:
                rootView = inflater.inflate(R.layout.ftp_service_setting, container, false);
                this.initTitleBar(rootView);
                this.titleView.setText(R.string.ftp_server);
                break;
            default:
                break;
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.initView(rootView,serverType);
        this.leftButton.setImageResource(R.drawable.goback_selector);
        this.rightButton.setImageResource(R.drawable.addserver_selector);
        this.rightButton.setOnClickListener(new ServerSettingClickListener(this));

        // Pre-filling uses two different editor calls: loadServer for FTP and fillFields for
        // Samba. A VMS server (type 0) is not pre-filled even when a ServerInfo is given.
        if (serverInfo != null) {
            if (serverType == 2) {
                presenter.loadServer(serverInfo);
            } else if (serverType == 1) {
                presenter.fillFields(serverInfo);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 103 from request 0 carries the chosen list index under "intent_result_position",
        // which defaults to 0 and is passed on as the charset choice.
        if (requestCode == 0 && resultCode == 103) {
            int pos = data.getIntExtra("intent_result_position", 0);
            if (presenter != null) {
                presenter.setCharset(pos);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ServerSettingFragment");
        if(presenter!=null){
            // enableToast here and disableToast in onPause mean the editor's toasts are allowed
            // only while the screen is in the foreground.
            presenter.enableToast();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ServerSettingFragment");
        if(presenter!=null){
            presenter.disableToast();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            // release runs on every stop, while unregister waits for onDestroy, so the pairing of
            // register and unregister follows the fragment's whole lifetime.
            presenter.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.unregister();
        }
    }
}
