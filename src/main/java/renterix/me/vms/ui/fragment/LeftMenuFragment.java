/*
 * Runs the side navigation menu. The menu has two modes held in showType: 0 is the main menu, with
 * Home, actions and the media libraries fetched from the server; 1 is a short menu with favorites,
 * mobile sync, QR scan and settings. A click navigates through the hosting MainActivity
 * (NavigationHost) or starts an activity, and 500 ms later toggleShowType switches modes.
 * Libraries arrive asynchronously from MediaLibraryLoader into LeftMenuLibraryCallback, which
 * writes back into selectedLibrary, menuAdapter, navigator and selectedMenuType. onCreate
 * registers with the login subject, the bound LoginService and the VMSApp event bus, and onDestroy
 * undoes each of these.
 */
package renterix.me.vms.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;

import org.selvevel.usercenter.JNIRenterixUtils;
import org.selvevel.usercenter.LoginService;
import org.selvevel.usercenter.LoginSubjectImpl;
import org.selvevel.usercenter.Observer;

import renterix.me.phone.VMSApp;
import renterix.me.vms.bean.LeftMenuItem;
import renterix.me.vms.callback.NavigationHost;
import renterix.me.vms.util.BundleFactory;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.helper.ScreenMetrics;
import renterix.me.vms.lib.api.task.MediaLibraryLoader;
import renterix.me.vms.lib.service.ImageRequest;
import renterix.me.vms.lib.service.LoadCallback;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.activity.MobileSyncActivity;
import renterix.me.vms.ui.activity.ScanQRCodeActivity;
import renterix.me.vms.ui.adapter.LeftMenuAdapter;
import renterix.me.vms.ui.view.UserInfoView;
import renterix.mgge.qjinzsdffdgsfd.R;

public class LeftMenuFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, Observer, MessageListener, LoadCallback {

	/**
	 * Header view. showGuestView sets view type 0 and showUserView sets 1.
	 */
	private UserInfoView userInfoView;
	/**
	 * Package-private so LeftMenuLibraryCallback can replace the items once libraries load.
	 */
	LeftMenuAdapter menuAdapter;
	private MediaLibraryLoader libraryLoader;
	/**
	 * Runs tasks handed to post by the loader. It stays null until onCreate.
	 */
	private Handler uiHandler;

	/**
	 * Null means Home is the current selection. LeftMenuLibraryCallback reads this field and may
	 * clear it.
	 */
	public VidOnMeMode.MediaLibrary selectedLibrary;
	/**
	 * Set true on resume and false only in onDestroy, so it stays true across pauses. It gates
	 * login updates in update.
	 */
	private boolean isResumed;

	/**
	 * Set in onAttach by casting the activity to MainActivity. A host of any other type throws
	 * ClassCastException there.
	 */
	NavigationHost navigator;

	/**
	 * Delays the mode toggle that follows each menu click.
	 */
	private Handler handler = new Handler();
	/**
	 * 0 for the main menu, 1 for the media menu. It comes from the "show.type" argument and
	 * defaults to 0.
	 */
	int showType = 0;

	/**
	 * Static, so the value is shared by every instance. 0 means Home, 2 means a library, set in
	 * onItemClick, clearSelection and the library callback.
	 */
	public static int selectedMenuType = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		navigator = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing bundle or key leaves the main menu (0).
			showType = bundle.getInt("show.type", 0);
		}
		// Passing this fragment as the LoadCallback routes the loader's post calls to uiHandler.
		libraryLoader = ServiceFactory.createLibraryLoader(
				getActivity().getApplicationContext(), this);

		uiHandler = new Handler();
		LoginSubjectImpl.getInstance().rigisterObserver(this);
		Intent intent = new Intent(getActivity(), LoginService.class);
		// BIND_AUTO_CREATE starts the service if needed. The connection's callbacks do nothing,
		// and onDestroy unbinds.
		getActivity().bindService(intent, loginConnection, Context.BIND_AUTO_CREATE);

		VMSApp.getInstance().addCallback(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_leftmenu, container, false);

		RelativeLayout titleLayout = (RelativeLayout) root
				.findViewById(R.id.left_title_tl);
		// From KitKat on, the header is made taller by the status bar height. For example, a 50 px
		// status bar plus a 240 px dimen gives 290 px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ScreenMetrics screenMetrics = new ScreenMetrics(getActivity());
			screenMetrics.measure();
			int topHeight = screenMetrics.getMetrics().getStatusBarHeight();
			int height = getResources().getDimensionPixelOffset(
					R.dimen.left_menu_layout_120);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, topHeight + height);
			titleLayout.setLayoutParams(params);
		}
        try {
            Bitmap bitmapUserinfoBg = BitmapUtils.decodeResource(getActivity(),
                    R.drawable.background_userinfo);
            Drawable drawableUserinfoBg = new BitmapDrawable(
                    getResources(), bitmapUserinfoBg);
            titleLayout.setBackgroundDrawable(drawableUserinfoBg);
        } catch (OutOfMemoryError e) {

        }


		userInfoView = (UserInfoView) root.findViewById(R.id.userinfo);


		ListView listView = (ListView) root.findViewById(R.id.left_list);
		listView.setOnItemClickListener(this);
		menuAdapter = new LeftMenuAdapter(getActivity());
		listView.setAdapter(menuAdapter);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Mode 1 shows the fixed media items. Mode 0 shows the main items at once and then fetches
		// libraries to add to them. Any other value leaves the list empty.
		if (showType == 1) {
			List<LeftMenuItem> list = buildMediaItems();
			menuAdapter.setItems(list, true);
		} else if (showType == 0) {
			List<LeftMenuItem> list = buildMenuItems();
			menuAdapter.setSelectedLibrary(selectedLibrary);
			menuAdapter.setItems(list, true);
			loadLibraries();
		}
	}

	/**
	 * Type 1 is Home, type 5 is the divider, and type 3 entries are told apart by title in
	 * onItemClick. A local server gives 10 entries; a cloud server gives 4: Home, divider, now
	 * playing and QR scan. Libraries are later inserted right after Home.
	 */
	final List<LeftMenuItem> buildMenuItems() {
		List<LeftMenuItem> items = new ArrayList<LeftMenuItem>();
		LeftMenuItem menuHome = new LeftMenuItem(1, getString(R.string.home),
				R.drawable.left_meun_home_selector);
		LeftMenuItem menuDivider = new LeftMenuItem(5, null, -1);
		LeftMenuItem menuPicbackup = new LeftMenuItem(3,
				getString(R.string.camera_backup),
				R.drawable.left_menu_picbackup_selector);
		LeftMenuItem menuPlaying = new LeftMenuItem(3,
				getString(R.string.now_play),
				R.drawable.left_menu_pyaling_selector);
		LeftMenuItem menuHistory = new LeftMenuItem(3,
				getString(R.string.play_history),
				R.drawable.left_menu_history_selector);
		LeftMenuItem menuServer = new LeftMenuItem(3,
				getString(R.string.resource_server),
				R.drawable.left_menu_server_selector);
		LeftMenuItem menuMedia = new LeftMenuItem(3,
				getString(R.string.media_management),
				R.drawable.left_menu_mediamamager_selector);
		LeftMenuItem menuQrcode = new LeftMenuItem(3,
				getString(R.string.scan_qr_code),
				R.drawable.left_meun_qr_selector);
		LeftMenuItem menuSetting = new LeftMenuItem(3,
				getString(R.string.prompt_setting),
				R.drawable.left_menu_settings_selector);

		LeftMenuItem menuMobileSync = new LeftMenuItem(3,
				getString(R.string.mobile_sync),
				R.drawable.left_menu_download_selector);

		items.add(menuHome);
		items.add(menuDivider);
		boolean isClound = ServerManager.getInstance().isCloudServer();
		if(!isClound) {
			items.add(menuMobileSync);
			items.add(menuPicbackup);
			items.add(menuPlaying);
			items.add(menuHistory);
			items.add(menuServer);
			items.add(menuMedia);
		}else{
			items.add(menuPlaying);
		}
		items.add(menuQrcode);
		if(!isClound){
			items.add(menuSetting);
		}
		return items;
	}

	/**
	 * Most entries here use type 4, but QR scan uses type 3. onItemClick handles 3 and 4 together,
	 * so the difference has no effect.
	 */
	private List<LeftMenuItem> buildMediaItems() {
		List<LeftMenuItem> items = new ArrayList<LeftMenuItem>();

		LeftMenuItem menuFavorite = new LeftMenuItem(4,
				getString(R.string.my_collect),
				R.drawable.left_menu_favorit_selector);
		LeftMenuItem menuMobileSync = new LeftMenuItem(4,
				getString(R.string.mobile_sync),
				R.drawable.left_menu_download_selector);

		LeftMenuItem menuQrCode = new LeftMenuItem(3,
				getString(R.string.scan_qr_code),
				R.drawable.left_meun_qr_selector);
		LeftMenuItem menuSetting = new LeftMenuItem(4,
				getString(R.string.prompt_setting),
				R.drawable.left_menu_settings_selector);

		items.add(menuFavorite);
		items.add(menuMobileSync);
		items.add(menuQrCode);
		items.add(menuSetting);

		return items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		List<LeftMenuItem> items = menuAdapter.getItems();
		if (items != null) {
			// The position indexes the adapter's current list, which toggleShowType or the library
			// callback may have replaced.
			final LeftMenuItem item = items.get(position);
			switch (item.type) {
			case 1:
				selectedLibrary = null;
				// Home clears the library selection and asks the host for module 3.
				navigator.onModuleSelected(3);
				menuAdapter.setSelectedLibrary(selectedLibrary);
				menuAdapter.notifyDataSetChanged();
                selectedMenuType = 0;
				break;
			case 2:
			case 6:
			case 7:
				final VidOnMeMode.MediaLibrary library = item.library;
				selectedLibrary = library;
				Logger.debug("LeftMenuFragment:OnLayoutClickListener library="+library);

				// The display mode is keyed by the library id before navigating.
				VMSApp.getInstance().setDisplayMode(library.id);
                selectedMenuType = 2;
				menuAdapter.setSelectedLibrary(selectedLibrary);
				menuAdapter.notifyDataSetChanged();

				BundleFactory bundleFactory = new BundleFactory();
				Bundle bundle = bundleFactory.createViewModeBundle();
				// Defaults to true when the factory returns no bundle. Otherwise it reads the
				// stored "view_show_mode_key" flag.
				boolean viewModeSmart = true;
				if (null != bundle) {
					viewModeSmart = bundle.getBoolean("view_show_mode_key");
				}

				// Commercial libraries refresh in place through updateByLibrary with the view-mode
				// flag. Every other category opens module 1.
				if ("commercial".equals(library.category)) {
					navigator.updateByLibrary(viewModeSmart);
				} else {
					navigator.onModuleSelected(1);
				}
				break;
			case 3:
			case 4:
				String title = item.title;

				Intent intent;
				if (getString(R.string.camera_backup).equals(title)) {
					int serverId = PrefsHelper.getInt("renterix.me.backup.server.id", 0);
					// A stored backup server id of 0 or less, including the missing-key default of
					// 0, opens the welcome screen. A positive id opens backup details.
					if (0 >= serverId) {
						//not config server
						intent = new Intent(getActivity(), FragmentManagerActivity.class);
						intent.putExtra("fragment_name",
								BackupWelcomeFragment.class.getName());
						getActivity().startActivity(intent);
					} else {
						// have config server
						intent = new Intent(getActivity(), FragmentManagerActivity.class);
						intent.putExtra("fragment_name",
								BackupDetailFragment.class.getName());
						getActivity().startActivity(intent);
					}
				} else if (getString(R.string.now_play).equals(title)) {
					intent = new Intent(getActivity(), FragmentManagerActivity.class);
					intent.putExtra("fragment_name",
							NowPlayingFragment.class.getName());
					getActivity().startActivity(intent);
				} else if (getString(R.string.play_history).equals(title)) {
					intent = new Intent(getActivity(), FragmentManagerActivity.class);
					intent.putExtra("fragment_name",
							PlayHistoryFragment.class.getName());
					getActivity().startActivity(intent);
				} else if (getString(R.string.resource_server).equals(title)) {
					intent = new Intent(getActivity(), FragmentManagerActivity.class);
					intent.putExtra("fragment_name",
							ResourceServerFragment.class.getName());
					// Only the resource server screen is started for a result, with request code
					// 0, so the activity can react when it closes.
					getActivity().startActivityForResult(intent, 0);
				} else if (getString(R.string.media_management).equals(title)) {
					intent = new Intent(getActivity(), FragmentManagerActivity.class);
					intent.putExtra("fragment_name",
							MediaManagementFragment.class.getName());
					getActivity().startActivity(intent);
				} else if (getString(R.string.prompt_setting).equals(title)) {
					MobclickAgent.onEvent(getActivity(), "open_setting_page_count");
					intent = new Intent(getActivity(), FragmentManagerActivity.class);
					intent.putExtra("fragment_name",
							SettingFragment.class.getName());
					getActivity().startActivity(intent);
				} else if (getString(R.string.my_collect).equals(title)) {
					intent = new Intent(getActivity(), FragmentManagerActivity.class);
					intent.putExtra("fragment_name",
							FavoriteFragment.class.getName());
					getActivity().startActivity(intent);
				} else if (getString(R.string.mobile_sync).equals(title)) {
					MobclickAgent.onEvent(getActivity(), "open_cache_page_count");
					intent = new Intent(getActivity(), MobileSyncActivity.class);
					getActivity().startActivity(intent);
				} else if (getString(R.string.scan_qr_code).equals(title)) {
					intent = new Intent(getActivity(), ScanQRCodeActivity.class);
					getActivity().startActivity(intent);
				}

				break;
			default:
				break;
			}

			// Runs after every click on an item, the divider included, so the menu switches to the
			// other mode 500 ms later.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					toggleShowType();
				}
			}, 500);
		}
	}

	public final void loadLibraries() {
		if (showType != 1) {
			if(selectedLibrary == null && selectedMenuType == 0) {
				selectedLibrary = null;
			}
			// Each request gets a new callback bound to this fragment. The reply rebuilds the main
			// items and inserts the libraries.
			libraryLoader.requestLibraries(new LeftMenuLibraryCallback(this), "all");
		}
	}

	/**
	 * Switching to mode 0 rebuilds the main items without libraries, so a new fetch is started to
	 * add them back.
	 */
	public final void toggleShowType() {
		if (showType == 0) {
			showType = 1;
			List<LeftMenuItem> items = buildMediaItems();
			menuAdapter.setItems(items, true);
		} else if (showType == 1) {
			showType = 0;
			List<LeftMenuItem> items = buildMenuItems();
			menuAdapter.setSelectedLibrary(selectedLibrary);
			menuAdapter.setItems(items, true);
			loadLibraries();
		}
	}

	/**
	 * Resets the selection to Home but does not redraw the adapter.
	 */
	public final void clearSelection() {
		selectedMenuType = 0;
		selectedLibrary = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		isResumed = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		isResumed = false;
		LoginSubjectImpl.getInstance().removeObserver(this);

		getActivity().unbindService(loginConnection);

		VMSApp.getInstance().removeCallback(this);
	}

	@Override
	public void update(final int dataChanged) {
		if (isResumed) {
			// The observer may be called off the main thread, so the work is moved to the UI
			// thread. Updates are dropped until the first resume.
			getActivity().runOnUiThread(new LoginStateRunnable(this, dataChanged));
		}
	}

	public final void refreshUserInfo() {
		JNIRenterixUtils.UserInfo userInfo = JNIRenterixUtils.getCurrentUserInfo();
		// With no current user, the header falls back to the guest view, type 0.
		if (null != userInfo) {
			userInfoView.setLoginSucess(userInfo);
		} else {
			userInfoView.setViewType(0);
		}
	}

	public final void showGuestView() {
		userInfoView.setViewType(0);
	}

	public final void showUserView() {
		userInfoView.setViewType(1);
	}

	private ServiceConnection loginConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name,
				IBinder binder) {

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	@Override
	public final void onEvent(BusEvent event) {
		String key = event.getName();
		// The cache notice event is ignored. "clear_vms_data" rebuilds the main items with no
		// library selected and refetches the libraries; the fetch is skipped while showType is 1.
		if (!"refresh.cach.notice".equals(key)) {
			if ("clear_vms_data".equals(key)) {
				selectedLibrary = null;
				List<LeftMenuItem> items = buildMenuItems();
				menuAdapter.setSelectedLibrary(selectedLibrary);
				menuAdapter.setItems(items, true);
				loadLibraries();
			}
		}
	}

	@Override
	public final void onImageLoaded(ImageRequest request, Bitmap bitmap,
			String imageUrl) {

	}

	@Override
	public final void postError(Exception e, String imageUrl) {

	}

	@Override
	public final void post(Runnable task) {
		// Tasks posted before onCreate creates uiHandler are dropped.
		if (null != uiHandler) {
			uiHandler.post(task);
		}
	}

	/**
	 * Unlike clearSelection, this redraws the list at once.
	 */
	public final void setSelectedLibrary(VidOnMeMode.MediaLibrary selectLibrary) {
		this.selectedLibrary = selectLibrary;
		menuAdapter.setSelectedLibrary(selectedLibrary);
		menuAdapter.notifyDataSetChanged();
	}

	public final int getShowType() {
		return showType;
	}
}
