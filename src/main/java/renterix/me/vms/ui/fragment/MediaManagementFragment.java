/*
 * Shows a web page in a WebView: either the media-management page served by the currently
 * connected server, or, when opened from FeedbackFragment, a privacy policy page chosen by device
 * locale. onCreate records the launching fragment's name from the intent, and onActivityCreated
 * configures the title bar and WebView, checks network and server, builds the URL and loads it
 * through MediaWebViewClient. A failed check shows a toast, hides the loading view and loads
 * nothing.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.view.CustomToast;
import renterix.me.vms.util.LocaleUtils;
import renterix.mgge.qjinzsdffdgsfd.R;

public class MediaManagementFragment extends TitleBarFragment {
	/**
	 * Name of the fragment that opened this screen, from the "from_fragment_name" extra; null or
	 * empty selects the server page.
	 */
	private String fromFragmentName ;
	private View rootView;
	View loadingView;
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		final Intent intent = getActivity().getIntent();
		if(intent != null){
			fromFragmentName = intent.getStringExtra("from_fragment_name");			
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTitleBar(rootView);
		titleView.setText(getActivity().getResources().getString(R.string.media_management));
		leftButton.setImageResource(R.drawable.goback_selector);
		rightButton.setVisibility(View.INVISIBLE);

		webView = (WebView)rootView.findViewById(R.id.webView);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		// Wide viewport together with overview mode makes pages laid out for a desktop width open
		// zoomed out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setUseWideViewPort(true);

		webSettings.setLoadWithOverviewMode(true);
		loadingView = rootView.findViewById(R.id.loading_id);
		
		// The network check comes first; a NetworkException ends setup before any server lookup.
		try {
			NetworkUtils.checkNetwork(getActivity());
		} catch (NetworkException e) {
			e.printStackTrace();
			CustomToast toast = new CustomToast(getActivity());
			toast.showMessage(R.string.wifi_is_off);
			loadingView.setVisibility(View.GONE);
			return;
		}
		// The server check applies to every source, so even the privacy policy page needs a
		// connected server before anything loads.
		ServerInfo currentServer = ServerManager.getInstance().getCurrentServer();
		if (currentServer == null) {
			CustomToast toast = new CustomToast(getActivity());
			toast.showMessage(R.string.prompt_unconnect_server);
			loadingView.setVisibility(View.GONE);
			return;
		}
		String host = currentServer.getHost();
		int port = currentServer.getPort();

		// Any other non-empty source name leaves this initial value as the URL that is loaded.
		String urlString = "testurl";
		Logger.log("MediaMangementFragment  privatePolicyStr=="+fromFragmentName);	
		// The server page URL joins host and port, so port 8080 gives a path ending in
		// ":8080/index.html".
		if(TextUtils.isEmpty(fromFragmentName)){
			urlString = "http://"+host+":"+port+"/index.html";
		} else if(FeedbackFragment.class.getName().equals(fromFragmentName)) {
			titleView.setText(getActivity().getResources().getString(R.string.privacy_policy));
			// Matching is exact on the locale string; any locale not listed, such as en_US or
			// zh_HK, gets the default page.
			String language = LocaleUtils.getLocaleString(getActivity());
			if("zh_CN".equals(language)){
				urlString = "http://vendorcn.example/privacy_policy_for_cloud.htm";
			}else if("zh_TW".equals(language)){
				urlString = "http://zh.vendor.example/privacy_policy_for_cloud.htm";
			}else if("ja_JP".equals(language)){
				urlString = "http://ja.vendor.example/privacy_policy_for_cloud.htm";
			}else if("de_DE".equals(language)){
				urlString = "http://de.vendor.example/privacy_policy_for_cloud.htm";
			}else if("es_ES".equals(language)){
				urlString = "http://es.vendor.example/privacy_policy_for_cloud.htm";
			}else if("fr_FR".equals(language)){
				urlString = "http://fr.vendor.example/privacy_policy_for_cloud.htm";
			}else if("ko_KR".equals(language)){
				urlString = "http://ko.vendor.example/privacy_policy_for_cloud.htm";
			}else{
				urlString = "http://vendor.example/privacy_policy_for_cloud.htm";
			}
		}
		
		webView.setWebViewClient(new MediaWebViewClient(this));
		
		webView.loadUrl(urlString);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated against the container without attaching, so the layout's root parameters apply.
		rootView = inflater.inflate(R.layout.fragment_media_management,
				container, false);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MediaMangementFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MediaMangementFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();		
	}
	

}
