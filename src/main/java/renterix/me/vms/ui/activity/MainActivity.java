/*
 * Hosts the main screen: a tab pager whose pages are rebuilt from lists of numeric category ids,
 * with a sliding left menu and a secondary right menu beside it. onCreate sets up the native
 * player and log folders, builds the views and tabs, and registers a connectivity receiver and a
 * bus callback. It also opens a session to the current server, starts a HomeController and runs a
 * date-gated update check. A shared checkMode (0 for the home layout, 1 after enterFolderMode)
 * decides the title, the buttons and which tabs setupTabs builds; bus events, left-menu selections
 * and activity results switch between these layouts. onDestroy undoes the receiver, callback,
 * session and state watcher, while a confirmed second back press stops services and native modules
 * and kills the process.
 */
package renterix.me.vms.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import jsonrpc.api.call.model.VidOnMeMode;

import org.selvevel.libvdmlog.VDMLog;
import org.selvevel.playcontrol.JNIRenterixPlayControl;
import org.selvevel.player.RenterixPlayer;
import org.selvevel.usercenter.JNIRenterixUtils;
import org.selvevel.usercenter.LoginService;

import renterix.me.core.model.ServerInfo;
import renterix.me.phone.VMSApp;
import renterix.me.vms.callback.NavigationHost;
import renterix.me.vms.util.ArrayUtils;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.helper.ScreenMetrics;
import renterix.me.vms.download.service.VmsDownloadService;
import renterix.me.vms.lib.browse.NewSsdpService;
import renterix.me.vms.lib.util.AppSettings;
import renterix.me.vms.lib.util.DeviceInfoHelper;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.lib.util.SessionManager;
import renterix.me.vms.lib.util.IoUtils;
import renterix.me.vms.local.LocalState;
import renterix.me.vms.presenter.HomeController;
import renterix.me.vms.presenter.ClientStateWatcher;
import renterix.me.vms.receiver.NetBroadcastReceiver;
import renterix.me.vms.ui.adapter.CategoryPagerAdapter;
import renterix.me.vms.ui.fragment.AddonsChannelFragment;
import renterix.me.vms.ui.fragment.BaseEpisodeFragment;
import renterix.me.vms.ui.fragment.ChannelMenuFragment;
import renterix.me.vms.ui.fragment.CompositeFragment;
import renterix.me.vms.ui.fragment.FolderFragment;
import renterix.me.vms.ui.fragment.HomeFragment;
import renterix.me.vms.ui.fragment.HomePageFragment;
import renterix.me.vms.ui.fragment.LeftMenuFragment;
import renterix.me.vms.ui.fragment.LocalFragment;
import renterix.me.vms.ui.fragment.MovieFragment;
import renterix.me.vms.ui.fragment.PictureFragment;
import renterix.me.vms.ui.fragment.PictureListFragment;
import renterix.me.vms.ui.fragment.SearchFragment;
import renterix.me.vms.ui.fragment.TvShowFragment;
import renterix.me.vms.ui.fragment.TvShowMenuFragment;
import renterix.me.vms.ui.fragment.VideoFragment;
import renterix.me.vms.ui.fragment.VideoMenuFragment;
import renterix.me.vms.ui.view.CustomToast;
import renterix.me.vms.ui.view.RoundProgressBar;
import renterix.me.vms.ui.view.indicator.PagerSlidingTabStrip;
import renterix.me.vms.ui.view.slidingmenu.BaseSlidingFragmentActivity;
import renterix.me.vms.ui.view.slidingmenu.OnCloseListener;
import renterix.me.vms.ui.view.slidingmenu.OnOpenListener;
import renterix.me.vms.ui.view.slidingmenu.OnOpenedListener;
import renterix.me.vms.ui.view.slidingmenu.SlidingMenu;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Implements the navigation host, the bus message listener and the three sliding-menu callbacks
 * itself, so this one instance is what gets registered for bus events and for menu open, opened
 * and close notifications.
 */
public class MainActivity extends BaseSlidingFragmentActivity implements
        View.OnClickListener, NavigationHost, MessageListener, OnOpenListener, OnOpenedListener, OnCloseListener {
    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    final private String className="MainActivity";
    private static final String TAG = MainActivity.class.getName();
    ViewPager viewPager;
    private ArrayList<String> titles;
    private PagerSlidingTabStrip tabStrip;
    private CategoryPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    /**
     * Index of the selected tab within titles and fragments. setupTabs stores its position
     * argument here, and onModuleSelected, enterFolderMode and updateByLibrary reset it to 0
     * before rebuilding tabs. It is saved under "current_page_position" on exit.
     */
    int currentPosition = 0;
    /**
     * Layout mode read from the "app_check_mode" preference: 0 shows the server-named home page,
     * and 1 is the folder layout entered by enterFolderMode. returnToHome and refreshHome set it
     * back to 0, and onActivityResult and onEvent branch on it.
     */
    int checkMode = 0;
    Handler handler = new Handler();
    UmengUpdateListener autoUpdateListener = new AutoUpdateListener(this);
    UmengUpdateListener manualUpdateListener = new ManualUpdateListener(this);
    UmengDialogButtonListener dialogListener = new UpdateDialogListener(this);
    private LinearLayout indicatorLayout;
    private HomeController homeController;
    private ClientStateWatcher clientStateWatcher;
    private NetBroadcastReceiver networkReceiver;
    public SlidingMenu leftMenu;
    private LeftMenuFragment leftMenuFragment;
    /**
     * Category id of the tab at currentPosition, set by setupTabs and returned by getCategoryId.
     * It keeps its old value when no built tab sits at that position.
     */
    int currentCategoryId;
    private View titleLayout;

    /**
     * Last value passed to onLeftMenuOpen; onLeftMenuClose reads it to decide whether to restore
     * the filter icon.
     */
    private boolean leftMenuOpened;
    private ImageButton searchButton;
    ImageButton rightMenuButton;
    private RoundProgressBar playToProgress;
    private View wifiPromptView;

    /**
     * The native log folder is set before the player core is initialised, so both calls sit inside
     * the null check. If the log directory cannot be obtained, the player core is not initialised
     * here and the cache folder is not set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final File logCacheFolder = AppSettings.getDirectory(this.getApplicationContext(),
                "/Log");
        if (null != logCacheFolder) {
            RenterixPlayer.ntSetLogFolder(logCacheFolder.getAbsolutePath() + "/");
            final File bdCacheFolder = AppSettings.getDirectory(this, "/cache");
            if (null != bdCacheFolder) {
                RenterixPlayer.ntSetBDCacheFolder(bdCacheFolder.getAbsolutePath());
            }

            RenterixPlayer.ntInitPlayerCore(this.getApplicationContext());
        }

        FeedbackAgent fb = new FeedbackAgent(this);
        fb.sync();
        setContentView(R.layout.activity_main);

        // The layout decisions below use this snapshot of the stored mode. Modes 0 and 1 each set
        // the title and buttons differently, and any other stored value leaves them as inflated.
        checkMode = PrefsHelper.getInt("app_check_mode", 0);
        final int checkAppMode = checkMode;

        titleLayout = findViewById(R.id.layoutTitle);
        titleView = (TextView) findViewById(R.id.tvTitle);
        newUpdateNotice = (ImageView) findViewById(R.id.new_update_notice);
        ImageButton btnOpenLeftMenu = (ImageButton) findViewById(R.id.btnOpenLeftMenu);
        rightMenuButton = (ImageButton) findViewById(R.id.btnOpenRightMenu);
        searchButton = (ImageButton) findViewById(R.id.btnSearch);
        btnOpenLeftMenu.setOnClickListener(this);
        rightMenuButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        if (checkAppMode == 0) {
            // In mode 0 the title is the server name, or only the text between the first "(" and
            // the last ")" when both exist; for example, "Box (Hall)" becomes "Hall". With no
            // current server it falls back to the home string, and an empty server name leaves the
            // title unchanged. The same derivation recurs in returnToHome, refreshHome, onEvent
            // and onModuleSelected.
            ServerInfo currentServer = ServerManager.getInstance().getCurrentServer();
            if (null != currentServer) {
                String channelLocationName = currentServer.getName();
                if (!TextUtils.isEmpty(channelLocationName)) {
                    int start = channelLocationName.indexOf("(");
                    int end = channelLocationName.lastIndexOf(")");
                    if ((start != -1) && (end != -1))
                        channelLocationName = channelLocationName.substring(
                                start + 1, end);
                    if (null != titleView) {
                        titleView.setText(channelLocationName);
                    }
                }
            } else {
                String channelLocationName = this.getResources().getString(
                        R.string.home);
                if (null != titleView) {
                    titleView.setText(channelLocationName);
                }
            }
            searchButton.setVisibility(View.GONE);
            // In mode 0 the right button carries the search icon, and its click handler opens
            // search when the current tab title is the home string.
            rightMenuButton.setImageResource(R.drawable.film_search_icon);
        } else if (checkAppMode == 1) {
            String folderName = this.getResources().getString(R.string.folder);
            titleView.setText(folderName);
            searchButton.setVisibility(View.VISIBLE);
            rightMenuButton.setVisibility(View.VISIBLE);
            rightMenuButton.setImageResource(R.drawable.icon_filter);
            searchButton.setVisibility(View.GONE);
        }

        indicatorLayout = (LinearLayout) findViewById(R.id.layoutIndicator);
        if (checkAppMode == 0) {
            indicatorLayout.setVisibility(View.GONE);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps up to three pages on each side of the current one alive, so they are not recreated
        // while swiping between tabs.
        viewPager.setOffscreenPageLimit(3);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        titles = new ArrayList<String>();
        showButton = (ImageView) findViewById(R.id.ib_show);
        showButton.setOnClickListener(this);
        fragments = new ArrayList<Fragment>();
        playToProgress = (RoundProgressBar) findViewById(R.id.rpb_main_playto);
        playToLayout = (RelativeLayout) findViewById(R.id.rl_main_playto);
        // Mode 0 builds a single home tab (id 108); any other mode builds the local and home tabs
        // from defaultCategoryIds. setupTabs uses titles, fragments, indicatorLayout and
        // viewPager, which is why it runs only after all of them are assigned above.
        if (checkAppMode == 0) {
            ArrayList<String> categoryIds = new ArrayList<String>();
            categoryIds.add("108");
            setupTabs(categoryIds, currentPosition);

        } else {
            setupTabs(defaultCategoryIds(), currentPosition);
        }

        // A screen counts as a tablet when its size bucket is large or extra-large.
        // Configuration's size values are ordered, so one comparison covers both.
        boolean isTableLayout = ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        ScreenMetrics screenMetrics = new ScreenMetrics(this);
        screenMetrics.measure();
        int slidingWidth = screenMetrics.getMetrics().getMenuWidth();
        int bottomPadding = screenMetrics.getMetrics().getNavigationBarHeight();
        leftMenu = getSlidingMenu();

        // On API 21 and above, the menu is padded at the bottom by the navigation-bar height that
        // ScreenMetrics measured.
        if (Build.VERSION.SDK_INT >= 21) {
            leftMenu.setPadding(0, 0, 0, bottomPadding);
        }
        leftMenu.setShadowWidthRes(R.dimen.shadow_width);
        leftMenu.setShadowDrawable(R.drawable.shape_left_muen_shadow);
        leftMenu.setFadeEnabled(false);

        Logger.debug("MainActivity：isTab=" + isTableLayout);
        // Tablets leave a third of the screen width uncovered when the menu is open; for example,
        // 1200 px wide gives an offset of 400 px. Phones use the slidingmenu_offset dimension
        // instead.
        if (isTableLayout) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            leftMenu.setBehindOffset(screenWidth / 3);
            Logger.debug("MainActivity：width=" + screenWidth);

        } else {
            leftMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        }

        leftMenu.setTouchModeAbove(3);
        leftMenu.setMode(2);
        // The behind view is inflated before showMenuFragment places LeftMenuFragment into its
        // slidingmenu1 container. The fragment receives the check mode under "show.type".
        setBehindContentView(getLayoutInflater().inflate(R.layout.silding_content, null));
        leftMenuFragment = (LeftMenuFragment) showMenuFragment(R.id.slidingmenu1,
                LeftMenuFragment.class.getName(), "show.type", checkAppMode);

        // The secondary (right) menu gets the width measured by ScreenMetrics; onClick later fills
        // its slidingmenu2 container.
        leftMenu.setSecondaryMenu(R.layout.silding_content2, slidingWidth);
        leftMenu.setSecondaryShadowDrawable(R.drawable.shape_right_muen_shadow);

        // The activity handles the open, opened and close callbacks itself so it can swap the
        // right button icon and reload libraries.
        leftMenu.setOnOpenListener(this);
        leftMenu.setOnOpenedListener(this);
        leftMenu.setOnCloseListener(this);
        applyMenuPosition(currentPosition);
        tabStrip.setViewPager(viewPager);

        // A MainPageChangeListener holding this activity receives page changes through the tab
        // strip, which is bound to the pager.
        tabStrip.setOnPageChangeListener(new MainPageChangeListener(this));
        // Native play-control and log setup sit in a block that catches UnsatisfiedLinkError, so a
        // missing native library is printed and startup continues without them.
        try {
            final File logCacheFolder2 = AppSettings.getDirectory(
                    this.getApplicationContext(), "/Log");
            if (null != logCacheFolder2) {
                JNIRenterixPlayControl.init(
                        logCacheFolder2.getAbsolutePath() + "/", "playto",
                        8);
                VDMLog.init(logCacheFolder2.getAbsolutePath() + "/", "cloud");
                VDMLog.start();

            }
        } catch (UnsatisfiedLinkError er) {
            er.printStackTrace();
        }
        File fileDir = this.getFilesDir();

        File fontFile = new File(fileDir.getAbsoluteFile()
                + "/media/Fonts/arial.ttf");
        // The font is copied again when the file is absent or has zero length, so an empty file is
        // also replaced. An IOException is printed, and startup goes on.
        if (!fontFile.exists() || fontFile.length() == 0) {
            // copy arial.ttf to internal storage
            try {
                File outDir = new File(fileDir, "/media/Fonts/");
                outDir.mkdirs();
                String fontName = "arial.ttf";

                InputStream inputStream = this.getAssets().open(fontName);
                FileOutputStream fileOutputStream = new FileOutputStream(
                        new File(outDir.getAbsoluteFile(), fontName));

                IoUtils.copy(inputStream, fileOutputStream);

                inputStream.close();
                fileOutputStream.close();
            } catch (IOException er) {
                er.printStackTrace();
            }
        }
        // Connectivity changes are delivered to NetBroadcastReceiver for the lifetime of this
        // activity; onDestroy unregisters the same instance.
        networkReceiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(networkReceiver, filter);
        // A session is opened only when a current server is already known; onEvent reconnects
        // later when the network or the server changes.
        ServerInfo currentServer = ServerManager.getInstance().getCurrentServer();
        if (null != currentServer) {
            SessionManager.getInstance().connect(currentServer.getHost(),
                    currentServer.getPort().intValue(),
                    this);
        }

        // Registers for bus events delivered to onEvent. onDestroy removes it.
        VMSApp.getInstance().addCallback(this);
        homeController = new HomeController(this, new Handler(), this);
        homeController.initialize();
        // setupViews hands the controller the title, play-to progress bar and layouts found above,
        // so it must follow their findViewById calls and precede loadData.
        homeController.setupViews(titleView, playToProgress, titleLayout, playToLayout);
        homeController.loadData();
        clientStateWatcher = new ClientStateWatcher(this, MainActivity.this);
        wifiPromptView = findViewById(R.id.view_wifi_prompt);
        wifiPromptView.setOnClickListener(this);
        // In mode 0 the update check is skipped while the home controller reports its prompt
        // showing; in every other mode it always runs.
        boolean isShow = (checkMode == 0) ? !homeController
                .isPromptShowing() : true;
        if (isShow) {
            // Today's date formatted as year, month and day is compared with the string stored
            // under "last_data", which is empty on first run. When they differ, the auto-popup
            // branch runs with the auto listener and stores today. Later launches the same day
            // take the else branch, which sets popup off and the manual listener, but only when
            // DeviceInfoHelper finds package info.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",
                    Locale.getDefault());
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(this);
            String lastDate = sharedPreferences.getString("last_data", "");
            String currentTime = dateFormat.format(new Date());
            if (!currentTime.equals(lastDate)) {
                UmengUpdateAgent.setUpdateAutoPopup(true);
                UmengUpdateAgent.setDeltaUpdate(false);
                UmengUpdateAgent.setUpdateListener(autoUpdateListener);
                UmengUpdateAgent.forceUpdate(this);
                UmengUpdateAgent.setDialogListener(dialogListener);
                sharedPreferences.edit().putString("last_data", currentTime)
                        .commit();
            } else if (DeviceInfoHelper.getPackageInfo(this) != null) {
                UmengUpdateAgent.forceUpdate(this);
                UmengUpdateAgent.update(this);
                UmengUpdateAgent.setDeltaUpdate(false);
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(manualUpdateListener);
            }
        }
        // Clears the "start_app" flag once startup has finished.
        PrefsHelper.putBoolean("start_app", false);
    }

    /**
     * In folder mode, every result is forwarded to the current page's fragment. Otherwise, only
     * request code 0 with result code 2 acts, returning to the home layout; all other results are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (checkMode == 1) {
            getFragmentAt(viewPager.getCurrentItem()).onActivityResult(requestCode,
                    resultCode, data);
        } else {
            if (requestCode == 0) {
                if (resultCode == 2) {
                    returnToHome();
                }
            }
        }
    }

    /**
     * Switches back to mode 0 and display mode 1 and resets the title from the current server. The
     * fragment is looked up before any tab change, so the instanceof test sees the old page. A
     * HomePageFragment is only refreshed; any other page clears the left-menu selection and
     * rebuilds the pager with the single home tab. Unlike refreshHome, this leaves the left menu's
     * show type and the wifi prompt alone.
     */
    private void returnToHome() {
        checkMode = 0;
        BaseEpisodeFragment fragment = getFragmentAt(viewPager.getCurrentItem());
        VMSApp.getInstance().setDisplayMode(1);
        ServerInfo currentServer = ServerManager.getInstance().getCurrentServer();
        if (null != currentServer) {
            String channelLocationName = currentServer.getName();
            if (!TextUtils.isEmpty(channelLocationName)) {
                int start = channelLocationName.indexOf("(");
                int end = channelLocationName.lastIndexOf(")");
                if ((start != -1) && (end != -1))
                    channelLocationName = channelLocationName.substring(
                            start + 1, end);
                if (null != titleView) {
                    titleView.setText(channelLocationName);
                }
            }
        } else {
            String channelLocationName = this.getResources().getString(
                    R.string.home);
            if (null != titleView) {
                titleView.setText(channelLocationName);
            }
        }
        if (fragment instanceof HomePageFragment) {
            if (null != fragment) {
                fragment.refresh();
            }
        } else {
            if (leftMenuFragment != null) {
                leftMenuFragment.clearSelection();
            }
            indicatorLayout.setVisibility(View.GONE);
            ArrayList<String> categoryIds = new ArrayList<String>();
            categoryIds.add("108");
            searchButton.setVisibility(View.GONE);
            rightMenuButton.setImageResource(R.drawable.film_search_icon);
            setupTabs(categoryIds, currentPosition);
        }
    }

    /**
     * Asks the pager adapter for the fragment at a position through instantiateItem rather than
     * reading the fragments list. The cast requires every page fragment built by setupTabs to
     * extend BaseEpisodeFragment.
     */
    public final BaseEpisodeFragment getFragmentAt(int position) {
        return (BaseEpisodeFragment) pagerAdapter.instantiateItem(viewPager,
                position);
    }

    /**
     * When the server manager reports no connection, the client state service is stopped first;
     * the current page is refreshed either way.
     */
    @Override
    public final void refreshCurrentPage() {
        if (!ServerManager.getInstance().isConnected()) {
            if (clientStateWatcher != null) {
                clientStateWatcher.stopStateService();
            }
        }
        final BaseEpisodeFragment fragment = getFragmentAt(viewPager
                .getCurrentItem());
        if (null != fragment) {
            fragment.refresh();
        }
    }

    /**
     * Keeps the left menu's highlighted library in step with the library the caller reports;
     * nothing happens before the left menu fragment exists.
     */
    @Override
    public final void onLibraryChanged(VidOnMeMode.MediaLibrary library) {
        if (leftMenuFragment != null) {
            leftMenuFragment.setSelectedLibrary(library);
        }
    }

    /**
     * Routes clicks from the header buttons and the wifi prompt. The search button opens
     * FragmentManagerActivity with SearchFragment named under "fragment_name". The title opens the
     * server popup anchored to the title layout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOpenLeftMenu:
                leftMenu.toggle();
                break;
            case R.id.btnSearch:
                Intent i = new Intent(this, FragmentManagerActivity.class);
                i.putExtra("fragment_name", SearchFragment.class.getName());
                startActivity(i);
                break;

            case R.id.tvTitle:
                if (null != homeController) {
                    homeController.showServerPopup(titleLayout);
                }
                break;
            case R.id.btnOpenRightMenu:
                String movie = this.getResources().getString(R.string.movie);
                String tvshow = this.getResources().getString(R.string.tvshow);
                String video = this.getResources().getString(R.string.video);
                String picture = this.getResources().getString(R.string.picture);
                String channel = this.getResources().getString(R.string.channel);
                String home = this.getResources().getString(R.string.home);
                String drawClassName = null;
                String key = "";
                int moudleId = -1;
                // The tab title at currentPosition picks the right menu. An out-of-range position
                // falls back to the first title; for example, two titles with position 3 use index
                // 0.
                String title = titles.get((currentPosition < titles.size()) ? currentPosition
                        : 0);
                String[] moudelsTitle = this.getResources().getStringArray(
                        R.array.loca_category);
                // The second loca_category title (the HomeFragment tab) opens nothing. The first
                // (the LocalFragment tab) opens the filter popup instead of a side menu.
                if (moudelsTitle[1].equals(title)) {
                    return;
                }
                if (moudelsTitle[0].equals(title)) {
                    if (null != homeController) {
                        homeController.showFilterPopup(tabStrip, rightMenuButton);
                    }
                    return;
                }
                // Each remaining title selects a menu fragment class. The home title opens search
                // and leaves drawClassName null, so no side menu is shown. The movie title and
                // unrecognised titles use FolderFragment with "key_menu_type" set to 0 or 5.
                if (home.equals(title)) {
                    Intent intent = new Intent(this,
                            FragmentManagerActivity.class);
                    intent.putExtra("fragment_name",
                            SearchFragment.class.getName());
                    this.startActivity(intent);
                } else if (movie.equals(title)) {
                    drawClassName = FolderFragment.class.getName();
                    key = "key_menu_type";
                    moudleId = 0;
                } else if (tvshow.equals(title)) {
                    drawClassName = TvShowMenuFragment.class.getName();
                } else if (video.equals(title)) {
                    drawClassName = VideoMenuFragment.class.getName();
                } else if (picture.equals(title)) {
                    drawClassName = PictureListFragment.class.getName();
                } else if (channel.equals(title)) {
                    drawClassName = ChannelMenuFragment.class.getName();
                } else {
                    key = "key_menu_type";
                    moudleId = 5;
                    drawClassName = FolderFragment.class.getName();
                }
                // A key with a module id goes through showMenuFragment. Otherwise the fragment is
                // replaced directly, and executePendingTransactions runs the commit at once so the
                // fragment is attached before the secondary menu slides open.
                if (!TextUtils.isEmpty(drawClassName)) {
                    if (!TextUtils.isEmpty(key) && moudleId != -1) {
                        showMenuFragment(R.id.slidingmenu2, drawClassName, key,
                                moudleId);
                    } else {
                        FragmentTransaction transaction =
                                getSupportFragmentManager()
                                .beginTransaction();
                        Fragment fragment = Fragment.instantiate(MainActivity.this,
                                drawClassName);
                        transaction.replace(R.id.slidingmenu2, fragment);
                        transaction.commit();
                        getSupportFragmentManager().executePendingTransactions();

                    }
                    /**
                     * 展开右侧拉列表
                     */
                    leftMenu.showSecondaryMenu();
                }
                break;
            case R.id.view_wifi_prompt:
                NetworkUtils.openWifiSettings(this);
                break;
        }
    }

    /**
     * Sets the sliding menu's pager position to 7, then to 5 when the first tab is selected. Every
     * caller that resets currentPosition to 0 calls this before rebuilding tabs.
     */
    public final void applyMenuPosition(int position) {
        leftMenu.setPagerPosition(7);
        if (position == 0) {
            leftMenu.setPagerPosition(5);
        }
    }

    /**
     * Returns to the content view when either menu is showing; a call while the content is already
     * showing does nothing.
     */
    @Override
    public final void hideMenuIfShown() {
        if (leftMenu.isMenuShowing()) {
            leftMenu.showContent();
        }
    }

    /**
     * Static, so the flag belongs to the class rather than to this instance. onBackPressed sets it
     * on the first press and shuts down on a press while it is still true.
     */
    static Boolean backPressedOnce = false;

    @Override
    public final int getCategoryId() {
        return currentCategoryId;
    }

    /**
     * Analytics session and page timing end here, with className as the page name, and restart in
     * onResume; the controller is paused after the analytics calls.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(MainActivity.this);
        MobclickAgent.onPageEnd(className);
        Logger.debug(TAG, "onPause");
        if (null != homeController) {
            homeController.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wifi prompt is only hidden here, when wifi is connected; onEvent and refreshHome are
        // what show it.
        if (NetworkUtils.isWifiConnected(this.getApplicationContext())) {
            wifiPromptView.setVisibility(View.GONE);
        }
        MobclickAgent.onResume(MainActivity.this);
        MobclickAgent.onPageStart(className);
        if (null != homeController) {
            homeController.resume();
        }
    }

    /**
     * Undoes onCreate's setup: the controller, the connectivity receiver, the bus callback and the
     * session to the current server, then stops the client state service.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeController != null) {
            homeController.destroy();
        }
        unregisterReceiver(networkReceiver);
        VMSApp.getInstance().removeCallback(this);
        ServerInfo currentServer = ServerManager.getInstance().getCurrentServer();
        if (null != currentServer) {
            SessionManager.getInstance().disconnect(currentServer.getHost(),
                    currentServer.getPort(),
                    this.getApplicationContext());
        }
        if (clientStateWatcher != null) {
            clientStateWatcher.stopStateService();
        }
    }

    @Override
    public final void onEvent(BusEvent event) {
        // Dispatches bus events by name, and names matching none of the branches are ignored. Both
        // lost-network names disconnect the session and show the disconnected state, with the wifi
        // prompt shown only in mode 0.
        String action = event.getName();
        if ("resfresh.not.networK".equals(action)
                || "refresh.no.wifi.network".equals(action)) {
            ServerInfo currentServer = ServerManager.getInstance().getCurrentServer();
            if (null != currentServer) {
                SessionManager
                        .getInstance()
                        .disconnect(currentServer.getHost(),
                                currentServer.getPort(),
                                this);
            }
            if (checkMode == 0) {
                wifiPromptView.setVisibility(View.VISIBLE);
            }
            if (null != homeController) {
                homeController.showDisconnected();
            }

        } else if ("resfresh.connect.networK".equals(action)
                || "refresh.login.success.load.data".equals(action)) {
            // On reconnect or login success the prompt is hidden, and when a server is known the
            // current page is refreshed before the session reconnects.
            wifiPromptView.setVisibility(View.GONE);
            ServerInfo currentServer = ServerManager.getInstance().getCurrentServer();
            if (null != currentServer) {
                refreshCurrentPage();
                SessionManager.getInstance().connect(currentServer.getHost(),
                        currentServer.getPort().intValue(),
                        this);
            }
            if (null != homeController) {
                homeController.showConnected();
            }

        } else if ("refresh.cach.notice".equals(action)) {
            // These two events show or hide the update-notice badge; INVISIBLE keeps the badge's
            // space in the layout.
            newUpdateNotice.setVisibility(View.VISIBLE);
        } else if ("have.review.cache".equals(action)) {
            newUpdateNotice.setVisibility(View.INVISIBLE);
        } else if ("refresh_connect_server".equals(action)) {
            if (null != homeController) {
                homeController.connectServer();
            }
        } else if ("refresh_intall_new_server".equals(action)) {
            // Installing a new server reconnects to whatever server is current and then returns to
            // the home layout.
            ServerInfo currentServer = ServerManager.getInstance().getCurrentServer();
            if (null != currentServer) {
                SessionManager.getInstance().connect(currentServer.getHost(),
                        currentServer.getPort().intValue(),
                        this);
            }
            returnToHome();
        } else if ("refresh.main.add.server".equals(action)) {
            // The event data, when present, must be the server IP string; a non-String value
            // throws ClassCastException. If the connected server's type is "movieid", the handler
            // stops after starting the state service, before reconnecting or changing mode.
            Object data = event.getData();
            if (data != null) {
                String serverIp = (String) data;
                clientStateWatcher.startStateService(serverIp);
            }
            if (ServerManager.getInstance().isConnected()) {
                String server_type = ServerManager.getInstance().getServerType();
                if ("movieid".equals(server_type)) {
                    return;
                }
            }
            ServerInfo currentServer = ServerManager.getInstance().getCurrentServer();
            if (null != currentServer) {
                SessionManager.getInstance().connect(currentServer.getHost(),
                        currentServer.getPort().intValue(),
                        this);
            }
            if (null != currentServer) {
                String channelLocationName = currentServer.getName();
                if (!TextUtils.isEmpty(channelLocationName)) {
                    int start = channelLocationName.indexOf("(");
                    int end = channelLocationName.lastIndexOf(")");
                    if ((start != -1) && (end != -1))
                        channelLocationName = channelLocationName.substring(
                                start + 1, end);
                    if (null != titleView) {
                        titleView.setText(channelLocationName);
                    }
                }
            } else {
                String channelLocationName = this.getResources().getString(
                        R.string.home);
                if (null != titleView) {
                    titleView.setText(channelLocationName);
                }
            }
            // Stores mode 0 as the startup mode before refreshHome rebuilds the home layout.
            PrefsHelper.putInt("app_check_mode", 0);

            refreshHome();
        } else if ("refresh_view_show_mode".equals(action)) {
            // The data must be a Bundle. Its "view_show_mode_key" boolean picks between the
            // category tabs and the composite tab in resetViewMode, after which an open right menu
            // is closed.
            Object data = event.getData();
            if (null != data) {
                Bundle bundle = (Bundle) data;
                boolean showViewMode = bundle.getBoolean("view_show_mode_key");
                resetViewMode(showViewMode);

                // 关闭SlidingMenu
                if (leftMenu.isSecondaryMenuShowing()) {
                    hideMenuIfShown();
                }
            }
        }
    }

    private TextView titleView;
    private ImageView newUpdateNotice;
    private ImageView showButton;
    private RelativeLayout playToLayout;

    @Override
    public void onBackPressed() {
        // The first press shows the quit toast and schedules an ExitResetTask on a Timer to run
        // 3000 ms later; a press while the flag is set shuts the app down.
        if (!backPressedOnce) {
            backPressedOnce = true;
            new CustomToast(this).showAtBottom(R.string.quitapp);
            Timer timer = new Timer();
            timer.schedule(new ExitResetTask(this), 3000);
        } else {
            // The shutdown runs in this order: disconnect the session, save the tab position, and
            // stop the download, login and SSDP services. It then stops native logging,
            // deinitialises the native modules, releases the controller and finishes. The process
            // is killed last, so every earlier step has run.
            ServerInfo currentServer = ServerManager.getInstance().getCurrentServer();
            if (null != currentServer) {
                SessionManager
                        .getInstance()
                        .disconnect(currentServer.getHost(), currentServer.getPort(),
                                this.getApplicationContext());
            }
            PrefsHelper.putInt(
                    "current_page_position", currentPosition);
            Intent intent = new Intent(this.getApplicationContext(),
                    VmsDownloadService.class);
            this.getApplicationContext().stopService(intent);
            Intent intent1 = new Intent(this.getApplicationContext(),
                    LoginService.class);
            this.getApplicationContext().stopService(intent1);
            Intent intent2 = new Intent(this.getApplicationContext(),
                    NewSsdpService.class);
            this.getApplicationContext().stopService(intent2);
            VDMLog.stop();
            JNIRenterixPlayControl.deInit();
            JNIRenterixUtils.deinit();
            homeController.release();
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context menu selections go to the current page's fragment, and the method returns true
        // whether or not a fragment exists.
        BaseEpisodeFragment fragment = getFragmentAt(viewPager.getCurrentItem());
        if (null != fragment) {
            fragment.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Rebuilds titles and fragments from category ids in list order and installs a new adapter, so
     * the previous pages are replaced. Each known id adds one title and fragment; unknown ids add
     * nothing, and a non-numeric id throws NumberFormatException from Integer.valueOf. For
     * example, ["106","107"] with position 0 gives the two loca_category titles and
     * currentCategoryId 106.
     */
    private void setupTabs(ArrayList<String> categoryIds, int defualtPostion) {
        final String Movie = this.getResources().getString(R.string.movie);
        final String TvShow = this.getResources().getString(R.string.tvshow);
        final String Video = this.getResources().getString(R.string.video);
        final String Picture = this.getResources().getString(R.string.picture);
        final String Channel = this.getResources().getString(R.string.channel);
        final String Home = this.getResources().getString(R.string.home);
        currentPosition = defualtPostion;
        fragments.clear();
        titles.clear();
        for (int i = 0; i < categoryIds.size(); i++) {
            int categoryId = Integer.valueOf(categoryIds.get(i));
            if (102 == categoryId) {
                titles.add(Movie);
                fragments.add(new MovieFragment());
                if (this.currentPosition == i) {
                    currentCategoryId = 102;
                }
            } else if (103 == categoryId) {
                titles.add(TvShow);
                fragments.add(new TvShowFragment());
                if (this.currentPosition == i) {
                    currentCategoryId = 103;
                }
            } else if (101 == categoryId) {
                titles.add(Video);
                fragments.add(new VideoFragment());
                if (this.currentPosition == i) {
                    currentCategoryId = 101;
                }
            } else if (100 == categoryId) {
                titles.add(Picture);
                fragments.add(new PictureFragment());
                if (this.currentPosition == i) {
                    currentCategoryId = 100;
                }
            } else if (104 == categoryId) {
                titles.add(Channel);
                fragments.add(new AddonsChannelFragment());
                if (this.currentPosition == i) {
                    currentCategoryId = 104;
                }

            } else if (105 == categoryId) {
                titles.add("composite");
                fragments.add(new CompositeFragment());
                if (this.currentPosition == i) {
                    currentCategoryId = 105;
                }
            } else if (106 == categoryId) {
                String[] moudelsTitle = this.getResources().getStringArray(
                        R.array.loca_category);
                titles.add(moudelsTitle[0]);
                fragments.add(new LocalFragment());
                if (this.currentPosition == i) {
                    currentCategoryId = 106;
                }
            } else if (107 == categoryId) {
                String[] moudelsTitle = this.getResources().getStringArray(
                        R.array.loca_category);
                titles.add(moudelsTitle[1]);
                fragments.add(new HomeFragment());
                if (this.currentPosition == i) {
                    currentCategoryId = 107;
                }
            } else if (108 == categoryId) {
                Logger.debug("---------首页-----------------");
                titles.add(Home);
                // Id 108 is the only id that changes visibility here; it hides the indicator
                // whatever the caller set.
                indicatorLayout.setVisibility(View.GONE);
                fragments.add(new HomePageFragment());
                if (this.currentPosition == i) {
                    currentCategoryId = 108;
                }
            }
        }
        // A fresh adapter is built over the just-filled lists, and the tab strip is rebound so it
        // reads the new titles.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(),
                fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        Logger.debug("====================" + this.currentPosition);
        if (null != tabStrip) {
            tabStrip.setViewPager(viewPager);
        }
    }

    /**
     * Maps each title in the category string array to a category id in array order; for example, a
     * movie title followed by a video title gives ["102","101"]. Titles matching none of the
     * checks are skipped, and an empty array gives an empty list.
     */
    private ArrayList<String> readCategoryIds() {
        ArrayList<String> categoryIds = new ArrayList<String>();
        ArrayList<String> titleList = ArrayUtils.toList(this
                .getResources().getStringArray(R.array.category));
        final String Movie = this.getResources().getString(R.string.movie);
        final String TvShow = this.getResources().getString(R.string.tvshow);
        final String Video = this.getResources().getString(R.string.video);
        final String Picture = this.getResources().getString(R.string.picture);
        final String Channel = this.getResources().getString(R.string.channel);
        ArrayList<String> showCategoryIds = new ArrayList<String>();

        for (String title : titleList) {
            if (Movie.equals(title)) {
                showCategoryIds.add("102");
            } else if (TvShow.equals(title)) {
                showCategoryIds.add("103");
            } else if (Video.equals(title)) {
                showCategoryIds.add("101");
            } else if (Picture.equals(title)) {
                showCategoryIds.add("100");

            } else if (Channel.equals(title)) {
                showCategoryIds.add("104");

            } else if (Channel.equals(title)) {
                showCategoryIds.add("105");
            }
        }

        return showCategoryIds;
    }

    /**
     * Ids for the folder layout: the local tab followed by the home tab, both titled from
     * loca_category.
     */
    private static ArrayList<String> defaultCategoryIds() {
        ArrayList<String> categoryIds = new ArrayList<String>();
        categoryIds.add("106");
        categoryIds.add("107");
        return categoryIds;
    }

    /**
     * Every module resets to the first tab and shows the filter-icon buttons before rebuilding.
     * Module 0 is the channel tab titled channel, 1 the picture tab, 2 the tabs from
     * readCategoryIds with the indicator, and 3 the home tab with the server title and search
     * icon. Any other id changes the buttons but keeps the current tabs.
     */
    @Override
    public final void onModuleSelected(int moduleId) {
        Logger.debug("--moduleId--=" + moduleId);
        ArrayList<String> categoryIds = new ArrayList<String>();
        currentPosition = 0;
        applyMenuPosition(currentPosition);
        searchButton.setVisibility(View.VISIBLE);
        rightMenuButton.setVisibility(View.VISIBLE);
        rightMenuButton.setImageResource(R.drawable.icon_filter);
        switch (moduleId) {
            case 0:
                categoryIds.add("104");
                titleView.setText(getString(R.string.channel));
                indicatorLayout.setVisibility(View.GONE);
                setupTabs(categoryIds, currentPosition);
                break;
            case 1:
                categoryIds.add("100");
                indicatorLayout.setVisibility(View.GONE);
                setupTabs(categoryIds, currentPosition);
                break;
            case 2:
                categoryIds = readCategoryIds();
                indicatorLayout.setVisibility(View.VISIBLE);
                setupTabs(categoryIds, currentPosition);
                break;

            case 3:
                ServerInfo currentServer = ServerManager.getInstance().getCurrentServer();
                if (null != currentServer) {
                    String channelLocationName = currentServer.getName();
                    if (!TextUtils.isEmpty(channelLocationName)) {
                        int start = channelLocationName.indexOf("(");
                        int end = channelLocationName.lastIndexOf(")");
                        if ((start != -1) && (end != -1))
                            channelLocationName = channelLocationName.substring(
                                    start + 1, end);
                        if (null != titleView) {
                            titleView.setText(channelLocationName);
                        }
                    }
                } else {
                    String channelLocationName = this.getResources().getString(
                            R.string.home);
                    if (null != titleView) {
                        titleView.setText(channelLocationName);
                    }
                }
                categoryIds.add("108");
                searchButton.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.GONE);
                rightMenuButton.setImageResource(R.drawable.film_search_icon);
                setupTabs(categoryIds, currentPosition);
                break;
        }

    }

    @Override
    public final int getCheckMode() {
        return checkMode;
    }

    /**
     * Returns to mode 0 like returnToHome. It also switches the left menu back from show type 1
     * and stops the state service when disconnected, but both happen only when leftMenuFragment
     * exists. A non-home current page is rebuilt through onModuleSelected(3), and the wifi prompt
     * is shown when wifi is not connected.
     */
    @Override
    public final void refreshHome() {
        checkMode = 0;
        if (leftMenuFragment != null) {
            leftMenuFragment.clearSelection();
            int type = leftMenuFragment.getShowType();
            if (type == 1) {
                leftMenuFragment.toggleShowType();

            }

            if (!ServerManager.getInstance().isConnected()) {
                if (clientStateWatcher != null) {
                    clientStateWatcher.stopStateService();
                }
            }
        }
        BaseEpisodeFragment fragment = getFragmentAt(viewPager.getCurrentItem());
        VMSApp.getInstance().setDisplayMode(1);
        ServerInfo currentServer = ServerManager.getInstance().getCurrentServer();
        if (null != currentServer) {
            String channelLocationName = currentServer.getName();
            if (!TextUtils.isEmpty(channelLocationName)) {
                int start = channelLocationName.indexOf("(");
                int end = channelLocationName.lastIndexOf(")");
                if ((start != -1) && (end != -1))
                    channelLocationName = channelLocationName.substring(
                            start + 1, end);
                if (null != titleView) {
                    titleView.setText(channelLocationName);
                }
            }
        } else {
            String channelLocationName = this.getResources().getString(
                    R.string.home);
            if (null != titleView) {
                titleView.setText(channelLocationName);
            }
        }
        if (fragment instanceof HomePageFragment) {
            if (null != fragment) {
                fragment.refresh();
            }
        } else {
            onModuleSelected(3);
        }
        if (!(NetworkUtils.isWifiConnected(this.getApplicationContext()))) {
            wifiPromptView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when already in mode 1. Otherwise it sets the shared browse mode and this
     * activity's mode to 1 and flips the left menu out of show type 0. It then rebuilds the local
     * and home tabs from the first tab with the folder title, indicator shown and wifi prompt
     * hidden.
     */
    @Override
    public final void enterFolderMode() {
        if (checkMode != 1) {
            LocalState.browseMode = 1;
            checkMode = 1;
            if (leftMenuFragment != null) {
                int type = leftMenuFragment.getShowType();
                if (type == 0) {
                    leftMenuFragment.toggleShowType();
                }
            }
            currentPosition = 0;
            applyMenuPosition(currentPosition);
            searchButton.setVisibility(View.VISIBLE);
            rightMenuButton.setVisibility(View.VISIBLE);
            rightMenuButton.setImageResource(R.drawable.icon_filter);
            searchButton.setVisibility(View.GONE);
            String folderName = this.getResources().getString(R.string.folder);
            titleView.setText(folderName);
            indicatorLayout.setVisibility(View.VISIBLE);
            setupTabs(defaultCategoryIds(), currentPosition);
            wifiPromptView.setVisibility(View.GONE);
        }

    }

    /**
     * Resets to the first tab with the filter-icon buttons, then lets resetViewMode choose between
     * the library tabs and the composite tab.
     */
    @Override
    public final void updateByLibrary(boolean showByLibrary) {
        Logger.debug(TAG, "updateViewByLibrary");
        rightMenuButton.setVisibility(View.VISIBLE);
        currentPosition = 0;
        applyMenuPosition(currentPosition);
        searchButton.setVisibility(View.VISIBLE);
        rightMenuButton.setVisibility(View.VISIBLE);
        rightMenuButton.setImageResource(R.drawable.icon_filter);

        resetViewMode(showByLibrary);
    }

    @Override
    public final void onRefreshRequested() {
        // Only asks the controller to show its disconnected state; no reconnect or refresh happens
        // here.
        if (null != homeController) {
            homeController.showDisconnected();
        }

    }

    private void resetViewMode(boolean showMode) {
        // True builds the tabs from readCategoryIds with the indicator visible and selects
        // currentPosition on the strip. False builds the single composite tab (id 105) with the
        // indicator hidden. Both rebuild from currentPosition as it stands.
        Logger.debug(TAG + "resetViewMode" + currentPosition);
        ArrayList<String> categoryIds = new ArrayList<String>();
        if (showMode) {
            categoryIds = readCategoryIds();
            indicatorLayout.setVisibility(View.VISIBLE);
            setupTabs(categoryIds, currentPosition);
            tabStrip.setCurrentItem(currentPosition);
        } else {
            categoryIds.add("105");
            indicatorLayout.setVisibility(View.GONE);
            setupTabs(categoryIds, currentPosition);
        }
    }

    /**
     * 启用左侧菜单回调方法
     */
    @Override
    public final void onLeftMenuOpen(boolean isOpen) {
        // A false report switches the right button to the pressed filter icon, and onLeftMenuClose
        // restores the normal icon only while this stored value is false.
        leftMenuOpened = isOpen;
        Logger.debug("MainActivity--onOpen--isLeftMenuOpened=" + leftMenuOpened);
        if (isOpen) {
            Logger.debug("MainActivity--onOpen--doNothing");
        } else {
            if (rightMenuButton != null) {
                Logger.debug("MainActivity--onOpen--btnOpenRightMenu != null");
                rightMenuButton.setImageResource(R.drawable.icon_filter_press);
                Logger.debug("MainActivity--onOpen--finished");
            } else {
                Logger.debug("MainActivity--onOpen--btnOpenRightMenu == null");
            }
        }

    }

    /**
     * 打开左侧菜单回调方法
     */
    @Override
    public final void onLeftMenuOpened(boolean isOpen) {
        // Libraries are reloaded into the left menu each time an opened callback reports true.
        Logger.debug("MainActivity--onOpened--isLeftMenuOpened=" + isOpen);
        if (isOpen) {
            Logger.debug("MainActivity--onOpen--doNothing");
            if (leftMenuFragment != null) {
                leftMenuFragment.loadLibraries();
            }
        }
    }

    /**
     * 关闭左侧菜单回调方法
     */
    @Override
    public final void onLeftMenuClose() {
        // A close that follows an open reported as true keeps the current icon.
        Logger.debug("MainActivity--onClose--isLeftMenuOpened=" + leftMenuOpened);
        if (!leftMenuOpened) {
            if (rightMenuButton != null) {
                rightMenuButton.setImageResource(R.drawable.icon_filter);
            }
        }
    }
}
