/*
 * Tapped links load into the same view and return true, so no other app opens them; any load error
 * hides owner.webView, not the view argument.
 */
package renterix.me.vms.presenter;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the server introduction page's links inside the form's web view and hides the view when
 * the page cannot be loaded.
 */
final class WebViewClientImpl extends WebViewClient {
	final ServerEditor owner;

	WebViewClientImpl(ServerEditor owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		owner.webView.setVisibility(View.GONE);
	}
}
