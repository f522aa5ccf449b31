/*
 * Base controller for screens that show a cancelable "connecting" dialog while two service loaders
 * run. It reports their results through the MessageListener it implements. Both loaders are built
 * when the instance is created and are re-bound to this listener each time enableToast runs.
 * Subclasses call showProgressDialog before a request and dismissProgressDialog when it ends.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.lib.net.api.ServerChecker;
import renterix.me.vms.lib.api.request.ServerRequest;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.mgge.qjinzsdffdgsfd.R;

public abstract class BaseProgressFragment extends AbstractController implements MessageListener {
    protected String subtitle;
    protected boolean loading = false;
    protected boolean finished = false;
    protected int pageSize3;
    /**
     * These initializers run after the AbstractController constructor returns, so they read
     * whatever that constructor left in activity.
     */
    protected ServerChecker accountLoader = ServiceFactory.createServerChecker(activity.getApplicationContext(), this);
    protected ServerRequest networkLoader = ServiceFactory.createServerRequest(activity.getApplicationContext(), this);
    LoadingDialog progressDialog;

    public BaseProgressFragment(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    /**
     * Re-registers this object as the listener on each loader that is not null, after the
     * superclass has done its own enabling.
     */
    @Override
    public void enableToast() {
        super.enableToast();
        if (this.accountLoader != null) {
            this.accountLoader.setListener(this);
        }
        if (networkLoader != null) {
            networkLoader.setListener(this);
        }
    }

    /**
     * Each call builds a new dialog and overwrites the previous reference. The dialog ignores
     * touches outside it but can be canceled with back, and ProgressCancelListener receives this
     * controller when that happens.
     */
    protected final void showProgressDialog() {
        String connecting = this.activity.getResources().getString(R.string.connecting);
        this.progressDialog = new LoadingDialog(this.activity, connecting);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCancelListener(new ProgressCancelListener(this));
        this.progressDialog.show();
    }

    /**
     * Safe to call when no dialog was ever shown. An IllegalArgumentException from dismiss is
     * caught and ignored.
     */
    protected final void dismissProgressDialog() {
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException ex) {
        }
    }
}
