/*
 * Ties a WebView's page loads to the fragment's loadingView: shown when a page starts, hidden when
 * it finishes.
 */
package renterix.me.vms.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the server console's links inside the page's WebView and shows the spinner while a page
 * loads.
 */
final class MediaWebViewClient extends WebViewClient {
	final MediaManagementFragment fragment;

	MediaWebViewClient(MediaManagementFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the url in the same view and returning true keeps every link inside this WebView
		// instead of passing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// loadingView is read from the fragment on each call, so it must be set before the first
		// page starts.
		fragment.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.loadingView.setVisibility(View.GONE);
	}
}
