/*
 * Screen for changing a media item, configured entirely from the launching intent's extras and run
 * by ModifyTypeController. onCreate reads the extras and builds the controller, onCreateView sets
 * up a title bar with only a back icon, and onActivityCreated lets the controller bind the
 * inflated view. closeFragment ends the activity with result code 98.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.ModifyTypeController;
import renterix.mgge.qjinzsdffdgsfd.R;

public class ModifyingMediaFragment extends TitleBarFragment {

    private View rootView;
    private int fileId;
    private String title;
    private String mediaType;
    private ModifyTypeController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras, or this throws on the next line. A missing "idFile"
        // becomes 0 and missing strings become null before reaching the controller.
        Bundle bundle = getActivity().getIntent().getExtras();
        fileId = bundle.getInt("idFile");
        title = bundle.getString("title");
        mediaType = bundle.getString("type");
        final String filepath = bundle.getString("filepath");
        this.controller = new ModifyTypeController(getActivity(), new Handler(), fileId, title, mediaType, filepath);

        ModifyTypeController.doNothing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_modifing_media, null);
        initTitleBar(rootView);
        leftButton.setImageResource(R.drawable.icon_back);
        // The right title-bar button is hidden, leaving back as the only title-bar action.
        rightButton.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.modifing_media_title);
        return this.rootView;
    }


    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // rootView comes from onCreateView, which runs before this method.
        this.controller.initView(rootView);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ModifingMediaFragment");
        if (this.controller != null) {
            this.controller.enableToast();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifingMediaFragment");
        if (this.controller != null) {
            this.controller.disableToast();
        }
    }

    @Override
    public final void closeFragment() {
        finishWithResult();
    }


    public final void finishWithResult() {
        getActivity().setResult(98);
        getActivity().finish();
    }
}
