/*
 * Shows channel items in a grid backed by one AddonAdapter and reloads them in the order that sort
 * events carry. initAdapter must run before onViewCreated, which binds the adapter to the grid.
 * release removes the app callback that initAdapter adds. loadChannels builds an addons query from
 * the sort and order keys in args and gives the result to TiledLoadCallback, while onLoadError
 * maps list-call failures to status codes or a toast.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.ChannelsModel.FileItem;
import jsonrpc.api.exception.ServerUnreachableException;
import jsonrpc.api.result.ChannelsResult;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.ui.activity.AddonsChannelDetailActivity;
import renterix.me.vms.ui.adapter.AddonAdapter;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.common.PrefsHelper;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class TiledChannelFragment extends BaseChannelFragment
        implements View.OnClickListener, MessageListener {
    /**
     * Set from sort events and read by loadChannels; null gives the default keys.
     */
    public Bundle args;
    private int sortKey;
    private int orderKey;

    public void release() {
        VMSApp.getInstance().removeCallback(this);
    }

    public static void onHide() {
    }

    private ResultCallback<ChannelsResult> loadCallback = new TiledLoadCallback(this);

    public void initAdapter() {
        VMSApp.getInstance().addCallback(this);
        adapter = new AddonAdapter(activity);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        gridView.setAdapter(adapter);
    }

    public TiledChannelFragment(FragmentActivity activity, Handler mainHandler) {
        super(activity, mainHandler);
    }

    @Override
    public void loadChannels() {
        // A load already in progress blocks new ones; TiledLoadCallback and onLoadError clear the
        // flag.
        if (loading) {
            return;
        }
        loading = true;

        // sort key 2 sorts by name, anything else by recent
        sortKey = args == null ? 2 : args.getInt("sort.key", 2);
        // With null args, sortKey is 2 and orderKey is 0, giving order=d-name. sortKey 2 with
        // orderKey 1 gives order=name. Any other sortKey defaults to orderKey 1, giving
        // order=d-recent, and orderKey 0 gives order=recent.
        int defOrderKey = sortKey == 2 ? 0 : 1;
        orderKey = args == null ? defOrderKey : args.getInt("orderby.key",
                defOrderKey);
        String query = sortKey == 2 ? orderKey == 1 ? "addons://sources/video/?order=name"
                : "addons://sources/video/?order=d-name" : orderKey == 0 ? "addons://sources/video/?order=recent"
                : "addons://sources/video/?order=d-recent";

        requestQueue.request(loadCallback, query);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int position, long ID) {
        // Items come from the adapter; a null list or a null item makes the tap do nothing.
        final List<FileItem> channels = adapter.getItems();
        if (channels != null) {
            final FileItem FileItem = channels.get(position);
            if (FileItem != null) {
                // The detail screen's show mode comes from the "tiled_display" preference, which
                // defaults to tiled, as in ChannelListFragment and ChannelSortMenu.
                boolean isListShowMode = PrefsHelper.getBoolean("tiled_display", true);
                Intent intent = new Intent(activity,
                        AddonsChannelDetailActivity.class);
                intent.putExtra("show_mode", isListShowMode);
                intent.putExtra("channel_name", FileItem.name);
                intent.putExtra("channel_path", FileItem.path);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onLoadError(Exception e, String callId) {
        final String GET_VMS_CHANNELS_LIST_API = "getVmsChannelsList";
        if (GET_VMS_CHANNELS_LIST_API.equals(callId)) {
            if (refreshView != null) {
                refreshView.onRefreshComplete();
            }
            loading = false;
            if (e instanceof NetworkException) {
                List<FileItem> items = getCurrentItems();
                if (items == null || items.size() == 0) {
                    showStatus(0, 999);
                }
            } else if (e instanceof ServerUnreachableException) {
                showStatus(1, 8);
            } else if (e instanceof IOException) {
                List<FileItem> items = getCurrentItems();
                if (items == null || items.size() == 0) {
                    showStatus(3, 0);
                } else {
                    showToast(R.string.prompt_toast_timeout);
                }
            }
        }
    }

    @Override
    public void onEvent(BusEvent event) {
        if ("channel_main_sort_mode_changed".equals(event.getName())) {
            // The event data becomes the new args, so the next load uses its sort. State and items
            // are reset first so the new result does not mix with the old one.
            args = (Bundle) event.getData();
            resetState();
            adapter.clear();
            reloadPage();
            loadChannels();
        } else if ("clear_vms_data".equals(event.getName())) {
            // Clears the shown items without reloading.
            adapter.clear();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (requestQueue != null) {
            requestQueue.register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
