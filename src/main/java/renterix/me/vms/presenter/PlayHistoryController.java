/*
 * Drives the play-history screen: it loads records page by page through a history requester, shows
 * either an empty state or the list, and manages the edit bar for selecting and deleting records.
 * Requests go through requestPage. Their reply, PlayHistoryLoadCallback, writes back pageIndex
 * (the end offset reached), pageSize (the server total), requesting and loadingMore; errors arrive
 * in onRequestError. Scrolling feeds lastItemIndex through PlayHistoryScrollListener, and
 * checkLoadMore decides when to fetch the next page. Delete and clear-all go through
 * ClearHistoryConfirmCallback, which shares waitDialog and the views held in the package-private
 * fields.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

import jsonrpc.api.exception.ServerUnreachableException;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.dialog.ConfirmDialog;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.lib.api.request.HistoryRequester;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.pla.lib.MultiColumnListView;
import renterix.me.vms.ui.adapter.PlayHistoryAdapter;
import renterix.me.vms.ui.view.FootView;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Shows play history in pages of recordsPerRequest records, with an edit mode for select-all and delete.
 * Reloads when the network returns while the list is empty.
 */
public final class PlayHistoryController extends AbstractController implements View.OnClickListener, MessageListener {
    PlayHistoryAdapter historyAdapter;
    LoadingDialog waitDialog;
    /**
     * Set when a page is fetched as a continuation, so that the load callback keeps the existing
     * rows instead of clearing the adapter.
     */
    boolean loadingMore;
    MultiColumnListView historyList;
    LinearLayout loadingView;
    LinearLayout emptyLayout;
    ImageView emptyImage;
    View bottomBar;
    ImageButton editButton;
    /**
     * Built with this controller as its listener; reload replaces it with a fresh one.
     */
    HistoryRequester dataRequester = ServiceFactory.createHistoryRequester(activity.getApplicationContext(), this);
    private boolean allChosen;
    /**
     * True from requestPage until the load callback or onRequestError clears it. While it is set,
     * checkLoadMore starts no other page, and reload abandons the running request.
     */
    protected boolean requesting = false;
    /**
     * Index of the last visible item, written by the scroll listener.
     */
    protected int lastItemIndex;
    private ImageButton chooseAllButton;
    /**
     * Number of records asked for per page: a request from start asks for records up to start +
     * 60.
     */
    int recordsPerRequest = 60;
    FootView footView;
    /**
     * Set by the load callback once every record is loaded or a page comes back short. It blocks
     * further paging until createAdapter resets it.
     */
    boolean reachedEnd = false;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private TextView deleteText;
    private ImageButton deleteButton;
    private TextView chooseAllText;

    public PlayHistoryController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
        // Registers for app bus events, which arrive in onEvent; release unregisters.
        VMSApp.getInstance().addCallback(this);
    }

    public final void createAdapter() {
        historyAdapter = new PlayHistoryAdapter(activity);
        // A new adapter starts a new list, so the end-of-data flag is cleared as well.
        reachedEnd = false;
    }

    @Override
    public final void enableToast() {
        super.enableToast();
        if (dataRequester != null)
            dataRequester.setListener(this);
    }

    @Override
    public final void disableToast() {
        super.disableToast();
    }

    public static void noop() {

    }

    /**
     * Clearing the empty-state image drops its bitmap before a garbage collection is requested.
     */
    public final void release() {
        VMSApp.getInstance().removeCallback(this);
        if (emptyImage != null) {
            emptyImage.setImageResource(0);
            Runtime.getRuntime().gc();
        }
    }

    /**
     * createAdapter must run first, because the adapter is wired to the edit-bar buttons here. The
     * choose-all button's tag starts as "not_all", and onClick reads it to decide the next state.
     */
    public final void initViews(View view) {
        loadingView = (LinearLayout) view.findViewById(R.id.loading_id);
        historyList = (MultiColumnListView) view.findViewById(R.id.stgvHistory);
        emptyLayout = (LinearLayout) view.findViewById(R.id.tvNoHistory);
        emptyImage = (ImageView) view.findViewById(R.id.tvNoHistory_im_id);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.play_history_padding_1);
        historyList.setPadding(padding, 0, padding, 0);
        footView = new FootView(activity);
        bottomBar = view.findViewById(R.id.layoutBottom);
        leftLayout = (RelativeLayout) view.findViewById(R.id.left_layout);
        chooseAllButton = (ImageButton) view.findViewById(R.id.ivChooseAllOrNot);
        chooseAllText = (TextView) view.findViewById(R.id.ivChooseAllOrNot_tv);
        rightLayout = (RelativeLayout) view.findViewById(R.id.right_layout);
        deleteButton = (ImageButton) view.findViewById(R.id.ivDelete);
        deleteText = (TextView) view.findViewById(R.id.ivDelete_tv);
        leftLayout.setOnClickListener(this);
        chooseAllButton.setOnClickListener(this);
        chooseAllText.setOnClickListener(this);
        chooseAllButton.setTag("not_all");
        rightLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        historyAdapter.setActionLayouts(leftLayout, rightLayout);
        historyAdapter.setActionButtons(chooseAllButton, deleteButton);
        historyAdapter.setActionTexts(chooseAllText, deleteText);
        historyAdapter.setAllSelected(false);
        historyList.setOnScrollListener(new PlayHistoryScrollListener(this));
    }

    public final void reload() {
        // A request still in flight is abandoned through ServiceFactory.release and a new
        // requester is created below. The offsets are then reset, so the list restarts from record
        // 0.
        if (requesting) {
            ServiceFactory.release();
            requesting = false;
        }
        pageIndex = 0;
        pageSize = 0;
        dataRequester = ServiceFactory.createHistoryRequester(activity.getApplicationContext(), this);
        requestPage(0);
    }

    public final void setEditButton(ImageButton btn) {
        editButton = btn;
    }

    public final void toggleEdit() {
        // isShown is read after the toggle, so the icon and the edit mode (1 when shown, 0 when
        // hidden) follow the new state; any selection is cleared either way.
        bottomBar.setVisibility(bottomBar.isShown() ? View.GONE : View.VISIBLE);
        editButton
                .setImageResource(bottomBar.isShown() ? R.drawable.menu_child_choosed_nomal : R.drawable.icon_edit);
        historyAdapter.setEditMode(bottomBar.isShown() ? 1 : 0);
        historyAdapter.setAllSelected(false);
    }

    public final void onBack() {
        // In edit mode, back toggles the edit bar instead of leaving the screen, and the edit mode
        // follows the bar's new visibility.
        if (historyAdapter.getEditMode() == 1) {
            bottomBar.setVisibility(bottomBar.isShown() ? View.GONE : View.VISIBLE);
            historyAdapter.setEditMode(bottomBar.isShown() ? 1 : 0);
            historyAdapter.setAllSelected(false);
        } else {
            activity.finish();
        }
    }

    private int getHistoryCount() {
        if (historyAdapter == null) {
            return 0;
        }
        return historyAdapter.getCount();
    }

    public final void loadNextPage() {
        // Continues from pageIndex, which is the end offset of the last reply.
        requestPage(pageIndex);
    }

    /**
     * loadingView may still be null if this runs before initViews. requesting stays true until the
     * load callback or onRequestError clears it.
     */
    private void requestPage(final int start) {
        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
        requesting = true;
        // Example: start 60 asks for records 60 to 120.
        dataRequester.getHistoryRecords(new PlayHistoryLoadCallback(this), start, start + recordsPerRequest);
    }

    @Override
    public final void onRequestError(Exception e, String action) {
        requesting = false;
        // Only load failures touch the list; delete and clear failures just dismiss the wait
        // dialog that the confirm callback opened.
        if ("getVmsHistoryRecord".equals(action)) {
            loadingView.setVisibility(View.GONE);
            // The exception types are tested in this order, so the first match picks the message.
            // A network error shows the same toast whether or not records are already listed. An
            // IO error says the load failed when the list is empty and that it timed out
            // otherwise.
            if (e instanceof NetworkException) {
                if (getHistoryCount() == 0) {
                    showToast(R.string.wifi_is_off);
                } else {
                    int height = (int) activity.getResources().getDimension(R.dimen.foot_view_height);
                    historyList.a(-height, 1000);
                    showToast(R.string.wifi_is_off);
                }
            } else if (e instanceof ServerUnreachableException) {
                showToast(R.string.prompt_unconnect_server);
            } else if (e instanceof IOException) {
                if (getHistoryCount() == 0) {
                    showToast(R.string.prompt_getinfo_fail);
                } else {
                    int height = (int) activity.getResources().getDimension(R.dimen.foot_view_height);
                    historyList.a(-height, 1000);
                    showToast(R.string.prompt_toast_timeout);
                }
            }
        } else if ("delVmsHistoryRecord".equals(action) || "clearVmsHistoryRecords".equals(action)) {
            dismissWaitDialog();
        }
    }

    public final void checkLoadMore() {
        Logger.debug("lastitem" + lastItemIndex + "c" + historyAdapter.getCount());
        // Fetches the next page only when the last visible index equals the record count, no
        // request is running, fewer items are held than the server total and the end flag is
        // clear. Example: with 60 of 200 records held and last visible index 60, a request starts
        // from pageIndex.
        if (lastItemIndex == historyAdapter.getCount() && !requesting && historyAdapter.getItems() != null
                && historyAdapter.getItems().size() != pageSize && historyList.n() > 0 && !reachedEnd) {
            loadingMore = true;
            requestPage(pageIndex);
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivChooseAllOrNot_tv:
                Logger.debug("onClick   ivChooseAllOrNot_tv=onClick");
                // falls through
            case R.id.left_layout:
            case R.id.ivChooseAllOrNot:
                // The tag says whether everything is chosen now, and the adapter is asked for the
                // opposite.
                allChosen = ((String) chooseAllButton.getTag()).equals("all");
                allChosen = !allChosen;
                historyAdapter.setAllSelected(allChosen);
                break;
            case R.id.right_layout:
            case R.id.ivDelete:
            case R.id.ivDelete_tv:
                // Every delete tap asks for confirmation first; ClearHistoryConfirmCallback then
                // chooses between delete and clear-all.
                ConfirmDialog dialog = new ConfirmDialog(activity, new ClearHistoryConfirmCallback(this));
                dialog.showMessage(R.string.clear_choosed_history_alert);
                break;
        }
    }

    final void dismissWaitDialog() {
        // Does nothing when no dialog was made or the activity is finishing.
        if (waitDialog != null && activity != null && !activity.isFinishing())
            waitDialog.dismiss();
    }

    @Override
    public final void onEvent(BusEvent event) {
        String action = event.getName();
        // A list that already has records is left alone; only an empty one reloads when this event
        // arrives.
        if ("resfresh.connect.networK".equals(action) && getHistoryCount() == 0) {
            reload();
        }
    }
}
