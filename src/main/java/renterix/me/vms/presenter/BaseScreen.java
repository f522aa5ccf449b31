/*
 * Shows and hides a waiting indicator for screen presenters. initView must run first to find the
 * inline loading view. When the layout has none, showLoading falls back to a LoadingDialog created
 * on first use, and hideLoading dismisses it.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import renterix.me.vms.dialog.LoadingDialog;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * A screen presenter that shows a loading state while it waits: the layout's loading_id view, or
 * a loading dialog when the layout has none.
 */
public abstract class BaseScreen extends AbstractController {
	protected View loadingView;
	private LoadingDialog loadingDialog;

	public BaseScreen(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	protected final void initView(View rootView) {
		loadingView = rootView.findViewById(R.id.loading_id);
	}

	protected final void showLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity, activity.getString(R.string.waiting));
		}
		// Skipped when the dialog is already showing or the activity is finishing, so a closing
		// screen never gets a new dialog.
		if (!loadingDialog.isShowing() && !activity.isFinishing()) {
			loadingDialog.show();
		}
	}

	/**
	 * Both indicators are checked on their own, so this works whichever one showLoading used, or
	 * neither.
	 */
	protected final void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
