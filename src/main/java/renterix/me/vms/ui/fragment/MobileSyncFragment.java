/*
 * One sync list page built on MobileSyncController with sync type 1; the controller owns views,
 * adapter, data and edit mode, and this fragment only routes lifecycle and page events to it. The
 * controller is created and its listeners registered in onCreate, bound to the view in
 * onCreateView, given its adapter and first data load in onActivityCreated, and unregistered in
 * onDestroy. Refresh, save, back and edit-button events from SyncPageFragment are forwarded to it.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.presenter.MobileSyncController;
import renterix.mgge.qjinzsdffdgsfd.R;

public class MobileSyncFragment extends SyncPageFragment {

    private View rootView;

    /**
     * Passed to setSyncType; MobileSyncedFragment uses the same controller class with 0.
     */
    private int mode = 1;
    private MobileSyncController controller;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        this.controller = new MobileSyncController(getActivity(), new Handler());
        this.controller.setSyncType(mode);
        // Registered here and unregistered in onDestroy, so the listeners span the fragment's
        // whole life, not only its visible time.
        this.controller.registerListeners();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_mobile_sync, container, false);
        this.controller.initViews(rootView);
        return this.rootView;
    }


    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // setupAdapter runs before reloadData so loaded data has an adapter to go to.
        this.controller.setupAdapter();

        if (this.controller != null) {
            this.controller.reloadData();
        }

    }



    @Override
    public void onResume() {
        if (this.controller != null) {
            this.controller.enableToast();
        }
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (this.controller != null) {
            this.controller.disableToast();
        }
    }


    @Override
    public final void onRefresh() {
        if (this.controller != null) {
            this.controller.refreshAdapter();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.controller != null) {
            this.controller.unregisterListeners();
        }
    }


    @Override
    public final void onSave() {
        if (this.controller != null) {
            // Save is handled by the controller's handleBack.
            this.controller.handleBack();
        }
    }


    @Override
    public final void onBackClick() {
        if (this.controller != null) {
            // A back click switches the controller to MODE_EDIT rather than closing the page.
            this.controller.currentMode =
                    MobileSyncController.MODE_EDIT;
        }
    }


    @Override
    public final void setupButton(ImageButton edit) {
        if (this.controller != null) {
            // The button is handed over through a static method of the controller class, then this
            // instance's edit view is toggled; without a controller the call only logs.
            MobileSyncController.setEditButton(edit);
            this.controller.toggleEditView();
            Logger.log("MobileSyncFragment  mController!=null");
        } else {
            Logger.log("MobileSyncFragment  mController==null");
        }
    }
}
