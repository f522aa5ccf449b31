/*
 * Controller for the screen that shows one month's pictures in a sticky-header grid. Year, month
 * and filters come from the launching intent. setupView sizes the grid and starts requestPictures.
 * That call asks for a count, and PictureCountCallback then loads the first page; LoadMoreListener
 * requests later pages. Errors are handled by request name with toasts or load states. A tap
 * passes the listed items to BrowsePictureActivity through VMSApp.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.exception.ServerUnreachableException;
import renterix.me.core.data.storage.provider.StorageProvider;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.model.MediaItem;
import renterix.me.vms.lib.net.api.PictureLoader;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.util.DeviceInfoHelper;
import renterix.me.vms.lib.util.ScreenUtils;
import renterix.me.vms.ui.activity.BrowsePictureActivity;
import renterix.me.vms.ui.adapter.PictureGridAdapter;
import renterix.me.vms.ui.view.gridviewwithheader.StickyGridHeadersGridView;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class PictureDayDetailFragment extends BaseGridPage
        implements AdapterView.OnItemClickListener, MessageListener {
    private PictureGridAdapter adapter;
    /**
     * Year and month come from the intent and are sent with every count and page request, along
     * with the three filter lists.
     */
    int year;
    String month;
    ArrayList<String> devices;
    ArrayList<String> locations;
    ArrayList<String> deviceModels;
    private int filterType;
    /**
     * The loader is built with this controller as its listener, after the base constructor has
     * run.
     */
    PictureLoader loader = ServiceFactory
            .createPictureLoader(activity.getApplicationContext(), this);
    StickyGridHeadersGridView gridView;
    private boolean hasFilter;
    /**
     * The device name when the filter type is 2, otherwise empty.
     */
    String filterName;

    /**
     * Registers with the app-wide callback list. unregisterListener removes this entry again.
     */
    public PictureDayDetailFragment(FragmentActivity activity, Handler mainHandler) {
        super(activity, mainHandler);
        VMSApp.getInstance().addCallback(this);
    }

    /**
     * Call before setupView, because requestPictures reads these fields. "picture_year" must hold
     * a decimal integer string, or Integer.valueOf throws NumberFormatException.
     */
    public void readIntentArgs() {
        if (loader != null) {
            loader.setListener(this);
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            year = Integer.valueOf(intent.getStringExtra("picture_year"));
            month = intent.getStringExtra("picture_month");
            devices = intent.getStringArrayListExtra("picture_device");
            locations = intent.getStringArrayListExtra("picture_location");
            deviceModels = intent.getStringArrayListExtra("picture_device_model");
            filterType = intent.getIntExtra("picture_filter_type", 0);
        }
        // Filter types 1 and 2 mark a filtered request; any other type, including the default 0,
        // does not.
        hasFilter = filterType == 2 || filterType == 1;
        filterName = filterType == 2 ? DeviceInfoHelper.getDeviceName(activity) : "";
    }

    public void setupView(View rootView) {
        initPrompt(rootView);
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        int timeItemSize = (int) activity.getResources().getDimension(R.dimen.picture_time_item_size);
        int leftSpace = screenWidth - (int) activity.getResources().getDimension(R.dimen.picture_detail_day_content_margin_left)
                - (int) activity.getResources().getDimension(R.dimen.picture_time_group_item_space);
        int gridViewLineHeight = (int) activity.getResources().getDimension(R.dimen.line_height);
        // Number of items that fit in the remaining width, counting one line spacing per item
        int column = (gridViewLineHeight + leftSpace) / (timeItemSize + gridViewLineHeight);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_id);
        gridView = (StickyGridHeadersGridView) rootView.findViewById(R.id.gridView);
        // For example, leftSpace 1000, item size 98 and line height 2 give (2 + 1000) / 100 = 10
        // columns, with the remainder dropped.
        gridView.setNumColumns(column);
        // Mode 2 is View.OVER_SCROLL_NEVER.
        gridView.setOverScrollMode(2);
        gridView.setPagingableListener(new LoadMoreListener(this));
        adapter = new PictureGridAdapter(activity);
        // The grid stays hidden while the count and first page load.
        gridView.setVisibility(View.GONE);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        requestPictures();
    }

    private void requestPictures() {
        showLoading();
        // This sends only the count request. The page request is made from PictureCountCallback
        // once the count is known.
        loader.load(new PictureCountCallback(this), year, month, deviceModels, devices, locations, hasFilter, filterName);
    }

    private void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (promptLayout != null) {
            promptLayout.setVisibility(View.GONE);
        }
    }

    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (promptLayout != null) {
            promptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the adapter's own list, or null before setupView has created the adapter.
     */
    public List<MediaItem> getPictures() {
        return adapter != null ? adapter.getItems() : null;
    }

    void setPictures(List<MediaItem> pictures) {
        adapter.setItems(pictures, true);
    }

    /**
     * Binds the loader back to this controller whenever toasts are enabled again.
     */
    @Override
    public void enableToast() {
        super.enableToast();
        if (loader != null) {
            loader.setListener(this);
        }
    }

    @Override
    public void disableToast() {
        super.disableToast();
    }

    public static void reset() {

    }

    public void unregisterListener() {
        VMSApp.getInstance().removeCallback(this);
    }

    @Override
    public void onRequestError(Exception e, String from) {
        isLoadingMore = false;
        if ("getVmsPictureDayDetails".equals(from)) {
            if (e instanceof NetworkException) {
                if (pageCount == 0) {
                    hideLoading();
                    showToast(R.string.wifi_is_off);
                }
            } else if (e instanceof ServerUnreachableException) {
                updateLoadState(1);
            } else if (e instanceof IOException) {
                if (pageCount == 0) {
                    updateLoadState(3);
                } else {
                    showToast(R.string.prompt_toast_timeout);
                }
            }
        }
        if ("getVmsPictureDayGroupDeatails".equals(from)) {
            // PictureFinishCallback is requested with true before the error type is examined.
            loader.load(new PictureFinishCallback(this), true);
            List list;
            if (e instanceof NetworkException) {
                list = getPictures();
                if (list == null || list.size() == 0) {
                    hideLoading();
                    showToast(R.string.wifi_is_off);
                    return;
                }
                // Once some pictures are shown, the grid scrolls back by the footer height over
                // 1000 ms and its loading flag is cleared so it can ask for more again.
                int dimension = (int) activity.getResources().getDimension(R.dimen.foot_view_height);
                gridView.smoothScrollBy(-dimension, 1000);
                gridView.setIsLoading(false);
                showToast(R.string.wifi_is_off);
                return;
            } else if (e instanceof ServerUnreachableException) {
                updateLoadState(1);
            } else if (e instanceof IOException) {
                list = getPictures();
                if (list == null || list.size() == 0) {
                    updateLoadState(3);
                    return;
                }
                int dimension = (int) activity.getResources().getDimension(R.dimen.foot_view_height);
                gridView.smoothScrollBy(-dimension, 1000);
                gridView.setIsLoading(false);
                showToast(R.string.prompt_toast_timeout);
                return;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each listed item is stamped with this screen's year and month before the list is handed
        // over.
        List<MediaItem> pictures = adapter.getItems();
        for (MediaItem mediaItem : pictures) {
            mediaItem.setYear(year);
            mediaItem.setMonth(month);
        }
        List<jsonrpc.api.bean.MediaItem> list = new ArrayList<>();
        // addAll compiles because the listed MediaItem type is a subtype of
        // jsonrpc.api.bean.MediaItem. The copy is what the browser receives through VMSApp.items.
        list.addAll(pictures);
        VMSApp.getInstance().items = list;
        String activityTitle = activity.getResources().getString(R.string.app_name);
        Intent intent = new Intent(activity, BrowsePictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", activityTitle);
        // position is the tapped grid index, so the browser opens on the same item.
        bundle.putInt("position", position);
        bundle.putInt("type", 2);
        bundle.putInt("type", 2);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void onPageSelected(int position) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    void onScrolled() {

    }

    @Override
    void onScrollIdle(AbsListView view) {

    }

    @Override
    protected void onPromptHidden() {
        showLoading();
        requestPictures();
    }

    /**
     * Releases the storage helper and the service factory before finishing the activity.
     */
    public void exitApp() {
        StorageProvider.getStorageHelper(activity).release();
        ServiceFactory.release();
        activity.finish();
    }

    @Override
    public void onEvent(BusEvent event) {
        // The event name must match exactly, including its case, to trigger a new request.
        if ("resfresh.connect.networK".equals(event.getName())) {
            requestPictures();
        }

    }
}
