/*
 * Shows channel items either as tiles or as a pull-to-refresh list, chosen by the "tiled_display"
 * preference, and switches between the two when a show-mode event arrives. loadChannels sends the
 * base class's query through requestQueue. ListLoadCallback then fills a newly chosen adapter,
 * while onLoadError turns failures into toasts, error states or a scroll-back. A selected
 * directory opens AddonsChannelDetailActivity, and any other item asks the queue for a play URL,
 * which PlayUrlCallback handles. The flags tiledMode and hasSearch are shared with the callbacks
 * and decide which of four adapters refreshAdapter installs.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.ChannelsModel.FileItem;
import jsonrpc.api.exception.ServerUnreachableException;
import jsonrpc.api.result.ChannelsResult;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.ui.activity.AddonsChannelDetailActivity;
import renterix.me.vms.ui.adapter.AddonAdapter;
import renterix.me.vms.ui.adapter.AddonListAdapter;
import renterix.me.vms.ui.adapter.AddonsAdapter;
import renterix.me.vms.ui.adapter.ChannelAdapter;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.common.PrefsHelper;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class ChannelListFragment extends BaseChannelFragment implements
        AdapterView.OnItemClickListener, MessageListener {
    /**
     * Kept so onEvent can build the other mode's views later, because only the starting mode's
     * views are looked up at creation.
     */
    private View rootView;
    PullToRefreshListView pullList;
    private LinearLayout tiledLayout, listLayout;
    private ListView listView;
    /**
     * One callback instance is reused for every load request.
     */
    private ResultCallback<ChannelsResult> loadCallback = new ListLoadCallback(this);

    /**
     * Both flags are read by refreshAdapter and ListLoadCallback, and ListLoadCallback sets
     * hasSearch.
     */
    boolean tiledMode, hasSearch;

    public ChannelListFragment(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }


    public static void initAdapter() {
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        rootView = view;
        // A missing preference means tiles. Only the chosen mode's views are initialized and made
        // visible.
        tiledMode = PrefsHelper.getBoolean("tiled_display", true);
        if (tiledMode) {
            initTiledViews(view);
            tiledLayout.setVisibility(View.VISIBLE);
        } else {
            initListViews(view);
            listLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs a new adapter of one of four kinds. With hasSearch it is AddonsAdapter for tiles or
     * ChannelAdapter for the list; without it, AddonAdapter or AddonListAdapter. Callers supply
     * the items afterward, as onEvent and ListLoadCallback do.
     */
    void refreshAdapter() {
        if (hasSearch) {
            if (tiledMode) {
                adapter = new AddonsAdapter(activity);
                gridView.setAdapter(adapter);
            } else {
                adapter = new ChannelAdapter(activity);
                listView.setAdapter(adapter);
            }
        } else {
            if (tiledMode) {
                adapter = new AddonAdapter(activity);
                gridView.setAdapter(adapter);
            } else {
                adapter = new AddonListAdapter(activity);
                listView.setAdapter(adapter);
            }
        }
    }

    private void initTiledViews(View view) {
        // Tiled mode looks up only its container here; gridView and refreshView are inherited
        // fields.
        tiledLayout = (LinearLayout) view.findViewById(R.id.layoutByTile);
    }

    private void initListViews(View view) {
        listLayout = (LinearLayout) view.findViewById(R.id.layoutByList);
        pullList = (PullToRefreshListView) view
                .findViewById(R.id.listview_channel);
        // A refresh is started only by pulling from the top.
        pullList.setMode(Mode.PULL_FROM_START);
        listView = pullList.getRefreshableView();
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(ImageLoader
                .getInstance(), true, true, scrollPauseFlags()));
        pullList.setOnRefreshListener(new ChannelRefreshListener(this));
        // Row clicks go through ChannelItemClickListener, which passes the row id rather than the
        // position that onItemClick uses.
        listView.setOnItemClickListener(new ChannelItemClickListener(this));
    }

    @Override
    public void loadChannels() {
        requestQueue.request(loadCallback, query);
    }

    @Override
    public void onLoadError(Exception e, String callId) {
        final String GET_VMS_CHANNELS_LIST_API = "getVmsChannelsList";

        final String GET_VMS_CHANNEL_PLAY_URL_API = "getVmsChannelPlayUrl";
        if (GET_VMS_CHANNELS_LIST_API.equals(callId)) {
            if (tiledMode) {
                refreshView.onRefreshComplete();
            } else {
                pullList.onRefreshComplete();
            }
            loading = false;
            // If items are already shown, scrolls back up by one footer height over 1000 ms and
            // keeps the list. If none are shown, runs updateViews. The wifi toast appears in both
            // cases.
            if (e instanceof NetworkException) {
                List<FileItem> items = getCurrentItems();
                if (items != null && items.size() != 0) {
                    int height = (int) activity.getResources()
                            .getDimension(R.dimen.foot_view_height);
                    if (tiledMode) {
                        gridView.smoothScrollBy(-height, 1000);
                    } else {
                        listView.smoothScrollBy(-height, 1000);
                    }
                } else {
                    updateViews();
                }
                showToast(R.string.wifi_is_off);
            } else if (e instanceof ServerUnreachableException) {
                showErrorStatus(1);
            } else if (e instanceof IOException) {
                List<FileItem> items = getCurrentItems();
                if (items == null || items.size() == 0) {
                    showErrorStatus(3);
                } else {
                    int height = (int) activity.getResources()
                            .getDimension(R.dimen.foot_view_height);
                    if (tiledMode) {
                        gridView.smoothScrollBy(-height, 1000);
                    } else {
                        listView.smoothScrollBy(-height, 1000);
                    }
                    showToast(R.string.prompt_toast_timeout);
                }
            }
        } else if (GET_VMS_CHANNEL_PLAY_URL_API.equals(callId)) {
            if (e instanceof NetworkException) {
                showToast(R.string.load_addon_play_url_failed);
            } else if (e instanceof ServerUnreachableException) {
                showToast(R.string.load_addon_play_url_failed);
            } else if (e instanceof IOException) {
                showToast(R.string.load_addon_play_url_failed);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int position, long ID) {
        onChannelSelected(position);
    }

    /**
     * position must be a valid index into getCurrentItems. Directories pass their name and path to
     * the detail screen.
     */
    void onChannelSelected(int position) {
        FileItem item = getCurrentItems().get(position);
        if (item.isDirectory) {
            Intent intent = new Intent(activity, AddonsChannelDetailActivity.class);
            intent.putExtra("fragment_name", AddonsChannelDetailActivity.class.getName());
            intent.putExtra("channel_name", item.name);
            intent.putExtra("channel_path", item.path);
            activity.startActivity(intent);
        } else {
            requestQueue.requestPlayUrl(new PlayUrlCallback(this, item), item.path);
        }
    }

    static void loadSubChannelData() {
    }

    @Override
    public void onEvent(BusEvent event) {
        String eventName = event.getName();
        if ("channel_detail_show_mode_changed".equals(eventName)) {
            // Items are read before the switch so the adapter that refreshAdapter creates can be
            // refilled with them.
            List<FileItem> items = getCurrentItems();
            // Each mode's views are built from rootView on first use; later switches only toggle
            // visibility.
            tiledMode = PrefsHelper.getBoolean("tiled_display", true);
            if (tiledMode) {
                if (tiledLayout == null) {
                    initTiledViews(rootView);
                }
                tiledLayout.setVisibility(View.VISIBLE);
                if (listLayout != null) {
                    listLayout.setVisibility(View.GONE);
                }
            } else {
                if (listLayout == null) {
                    initListViews(rootView);
                }
                listLayout.setVisibility(View.VISIBLE);
                if (tiledLayout != null) {
                    tiledLayout.setVisibility(View.GONE);
                }
            }
            refreshAdapter();
            adapter.setItems(items, true);
        } else if ("resfresh.connect.networK".equals(eventName)) {
            loadChannels();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        VMSApp.getInstance().addCallback(this);
        // Registration is skipped while no queue exists.
        if (requestQueue != null) {
            requestQueue.register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public static void onHide() {
    }

    public final void unregisterBus() {
        // ServiceFactory is released only while a load is still in progress.
        VMSApp.getInstance().removeCallback(this);
        if (loading)
            ServiceFactory.release();
    }
}
