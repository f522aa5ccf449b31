/*
 * Abstract base for grid screens that load data page by page. It builds a list header holding a
 * banner, tracks paging counters and loading flags, and shows loading or prompt states from
 * integer status codes through inherited prompt helpers. A GridScrollListener made by
 * createScrollListener writes lastVisibleItem and calls the two abstract hooks, which subclasses
 * use for loading more pages. initHeader must run before enableToast and disableToast can start or
 * stop the banner. findLoadingLayout must run before the status methods can hide the loading view;
 * until then they skip that step.
 */
package renterix.me.vms.presenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import renterix.me.vms.ui.view.BannerView;
import renterix.me.vms.ui.view.CustomToast;
import renterix.me.vms.ui.view.OnPagerItemClickListener;
import renterix.mgge.qjinzsdffdgsfd.R;

public abstract class BaseGridPage extends AbstractController implements View.OnClickListener, OnPagerItemClickListener {

    protected View headerView;
    protected RelativeLayout recentlyAddLayout, continueLayout;
    protected ImageView latelyAddImage;
    protected BannerView banner;
    /**
     * Index of the last visible list row, written by GridScrollListener on every scroll callback
     * before onScrolled runs, so subclasses can read it in their hooks.
     */
    protected int lastVisibleItem;

    /**
     * Stays null until findLoadingLayout runs, which is why every status method null-checks it.
     */
    protected LinearLayout loadingLayout;

    // 定义当前页和总页数
    protected int currentPage, pageCount;
    // 定义每一页面的内容数量
    protected int gridPageSize = 30;

    // 是否已经在更新页面数据
    protected boolean isLoadingMore = false;
    protected boolean hasLoaded = false;

    public BaseGridPage(FragmentActivity activity, Handler handler) {
        super(activity, handler);

    }

    /**
     * The header is inflated with a null parent, so the caller must add headerView to its list.
     * Banner page clicks go to this page's OnPagerItemClickListener implementation.
     */
    protected final void initHeader() {
        headerView = View.inflate(activity, R.layout.gridview_head, null);
        recentlyAddLayout = (RelativeLayout) headerView.findViewById(R.id.recenlty_add);
        latelyAddImage = (ImageView) headerView.findViewById(R.id.img_lately_add);
        continueLayout = (RelativeLayout) headerView.findViewById(R.id.contiune_layout);

        // Banner images are cached in memory and on disk and the view is cleared before each load.
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, at the cost of alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        banner = (BannerView) headerView.findViewById(R.id.banner);
        banner.setDisplayImageOptions(options);
        banner.setOnPagerItemClickListener(this);
    }

    protected final void findLoadingLayout(View view) {
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_id);
    }

    /**
     * Each handled status is copied into the inherited promptState and paired with one display
     * call. A code outside 0..3, for example 5, still hides loading and shows the prompt layout
     * but leaves promptState unchanged.
     */
    protected final void updateLoadState(final int status) {

    	if(loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        // status 0 (no network) does not show the prompt layout
        if (promptLayout != null && status != 0) {
            promptLayout.setVisibility(View.VISIBLE);
        }
        switch (status) {
            case 0:
            	promptState = 0;
                postEvent("refresh.no.wifi.network", null);
                break;
            case 1:
            	promptState = 1;
                showServerUnconnected();
                break;
            case 2:
            	promptState = 2;
                showNoResource();
                break;
            case 3:
            	promptState = 3;
                showInfoFailed();
                break;
            default:
                break;
        }
    }

    /**
     * The status codes match updateLoadState, but codes 1 and 2 choose their text by dataType.
     * Channel (8) is handled only for status 1 and moved data (9) only for status 2. With status 2
     * and dataType 8, promptState becomes 2 and the prompt layout shows, but no message is set.
     */
    protected final void showStatus(final int status, int dataType) {
        if(loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }

        if (promptLayout != null && status != 0) {
            promptLayout.setVisibility(View.VISIBLE);
        }

        switch (status) {
            case 0:
            	promptState = 0;
                postEvent("refresh.no.wifi.network", null);
                break;
            case 1:
            	promptState = 1;
                switch (dataType) {
                    case 4: // picture
                        showServerUnconnectedMessage(R.string.prompt_picture);
                        break;
                    case 5: // video
                        showServerUnconnectedMessage(R.string.prompt_video);
                        break;
                    case 6: // movie
                        showServerUnconnectedMessage(R.string.prompt_movie);
                        break;
                    case 7: // tv show
                        showServerUnconnectedMessage(R.string.prompt_tvshow);
                        break;
                    case 8: // channel
                        showServerUnconnectedMessage(R.string.prompt_channel);
                        break;
                }
                break;
            case 2:
            	promptState = 2;
                switch (dataType) {
                    case 4:
                        showAddPrompt(R.string.is_null_picture, R.string.prompt_picture, R.drawable.is_null_picture_img);
                        break;
                    case 5:
                        showAddPrompt(R.string.is_null_video, R.string.prompt_video, R.drawable.is_null_video_img);
                        break;
                    case 6:
                        showAddPrompt(R.string.is_null_movie, R.string.prompt_movie, R.drawable.is_null_movie_img);
                        break;
                    case 7:
                        showAddPrompt(R.string.is_null_tvshow, R.string.prompt_tvshow, R.drawable.is_null_tvshow_img);
                        break;
                    case 9: // moved data
                        showAddPrompt(R.string.is_null_move_data, R.string.add_move_data, R.drawable.is_null_movie_img);
                        break;
                }
                break;
            case 3:
            	promptState = 3;
                showInfoFailed();
                break;
            default:
                break;
        }
    }

    /**
     * Uses promptState 2, the same as no resource, but shows the filter message. Unlike the status
     * methods, it always makes the prompt layout visible.
     */
    protected final void showEmptyList() {
        if(loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (promptLayout != null) {
            promptLayout.setVisibility(View.VISIBLE);
        }
        promptState = 2;
        showNoDataForFilter();
    }

    /**
     * Each call returns a new listener bound to this page.
     */
    public final <T> AbsListView.OnScrollListener createScrollListener() {

        return new GridScrollListener(this);
    }

    /**
     * Banner auto-scroll follows the toast state. The null check covers calls made before
     * initHeader.
     */
    @Override
    public void enableToast() {
        super.enableToast();
        if (banner != null) {
            banner.startAutoScroll();
        }
    }

    @Override
    public void disableToast() {
        super.disableToast();
        if (banner != null) {
            banner.stopAutoScroll();
        }
    }


    /**
     * Called with the list view each time scrolling comes to rest.
     */
    abstract void onScrollIdle(AbsListView view);

    /**
     * Called on every scroll callback, after lastVisibleItem has been updated.
     */
    abstract void onScrolled();

    /**
     * Only the two counters go back to 0; gridPageSize and the loading flags keep their values.
     */
    protected final void resetPaging() {
        currentPage = 0;
        pageCount = 0;
    }

    /**
     * type must be non-null and is matched case-sensitively against "movie", "tvshow" and "video".
     * Any other value shows no toast.
     */
    public final void showMoveSuccess(String type) {
        String suc = activity.getResources().getString(R.string.move_media_success);
        String dataType = null;
        if (type.equals("movie")) {
            dataType = activity.getResources().getString(R.string.movie);
        } else if (type.equals("tvshow")) {
            dataType = activity.getResources().getString(R.string.tvshow);
        } else if (type.equals("video")) {
            dataType = activity.getResources().getString(R.string.video);
        }

        if (dataType != null) {
            // replaceAll swaps every literal '|' in the success text for the localized type name,
            // and the result reuses the dataType variable.
            dataType = suc.replaceAll("\\|", dataType);
            new CustomToast(activity).showMessage(dataType);
        }

    }

}
