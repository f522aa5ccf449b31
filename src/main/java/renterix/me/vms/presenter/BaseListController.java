/*
 * Base for list controllers that switch between a loading layout, the content and a prompt with
 * text and an image through PromptStatus, sending request errors on to the subclass's onLoadError.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

/**
 * A list controller with a loading layout and a prompt layout (promptLayout) for an empty list.
 * Errors reported to it go to onLoadError.
 */
public abstract class BaseListController extends AbstractController {
	protected LinearLayout loadingLayout;

	public BaseListController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	public abstract void onLoadError(Exception e, String tag);

	@Override
	public void onRequestError(Exception e, String tag) {
		onLoadError(e, tag);
	}

	protected final void hideLoading() {
		PromptStatus.setVisible(loadingLayout, false);
	}

	protected final void showContent() {
		hideLoading();
		// Hides both layouts, so only the list stays visible.
		PromptStatus.setVisible(promptLayout, false);
	}

	protected final void showPrompt(String text, int imageRes) {
		hideLoading();
		// The loading layout is hidden first so that the prompt shows alone.
		PromptStatus.showMessage(promptLayout, text, imageRes);
	}
}
