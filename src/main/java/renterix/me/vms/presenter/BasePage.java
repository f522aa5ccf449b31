/*
 * Gives page presenters three exclusive display states (loading, content and prompt), built with
 * PromptStatus over loadingView and the inherited promptLayout. Request failures arriving through
 * AbstractController's onRequestError are passed to onLoadError, which subclasses override;
 * onStart and onStop are empty hooks for them.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

/**
 * A page presenter with a loading view (loadingView), a prompt layout (promptLayout) and
 * start/stop hooks. Errors reported to it go to onLoadError.
 */
public abstract class BasePage extends AbstractController {
	protected LinearLayout loadingView;

	public BasePage(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onLoadError(Exception e, String tag) {
	}

	@Override
	public void onRequestError(Exception e, String tag) {
		onLoadError(e, tag);
	}

	protected final void showLoading() {
		PromptStatus.setVisible(promptLayout, false);
		PromptStatus.setVisible(loadingView, true);
	}

	protected final void showContent() {
		PromptStatus.setVisible(promptLayout, false);
		PromptStatus.setVisible(loadingView, false);
	}

	/**
	 * The loading view is hidden first, so only the prompt with its text and image remains on
	 * screen.
	 */
	protected final void showPrompt(String text, int imageRes) {
		PromptStatus.setVisible(loadingView, false);
		PromptStatus.showMessage(promptLayout, text, imageRes);
	}
}
