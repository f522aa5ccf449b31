/*
 * Flattens a season's episodes so that each playlist entry becomes its own row, then splits the
 * rows into pages of ten. Each page gets an EpisodeListFragment, and the pages are shown in a
 * ViewPager whose tabs come from a TabPageIndicator. initViews must run before loadEpisodes or
 * disableAverage, because both use the view fields that initViews looks up. The lifecycle hooks
 * and the request-error callback do nothing here.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VideoModel.EpisodeDetail;
import jsonrpc.api.call.model.VideoModel.PlayList;

import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.adapter.CategoryPagerAdapter;
import renterix.me.vms.ui.fragment.EpisodeListFragment;
import renterix.me.vms.ui.view.DisplaySeasonView;
import renterix.me.vms.ui.view.indicator.TabPageIndicator;
import renterix.mgge.qjinzsdffdgsfd.R;

public abstract class EpisodeListController extends DetailView {
    protected ViewPager viewPager;
    protected CategoryPagerAdapter pagerAdapter;
    protected LinearLayout episodeDisplayLayout;
    protected DisplaySeasonView displaySeasonView;
    /**
     * Public so callers can reach the tab strip; loadEpisodes hides its first child when there is
     * only a single page.
     */
    public TabPageIndicator tabIndicator;

    public EpisodeListController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    @Override
    public void onRequestError(Exception e, String cd) {}

    public void onEnter() {}

    public void onExit() {}

    /**
     * Binds the base class views first, then this class's views from the same parent; until this
     * runs, the view fields are null.
     */
    public void initViews(View parentView) {
        super.bindViews(parentView);
        displaySeasonView = (DisplaySeasonView) parentView.findViewById(R.id.displaySeason);
        displaySeasonView.setVisibility(View.GONE);
        episodeDisplayLayout = (LinearLayout) parentView.findViewById(R.id.episodedisplay);
        displaySeasonView.setVisibility(View.GONE);
        tabIndicator = (TabPageIndicator) parentView.findViewById(R.id.indicator);
        viewPager = (ViewPager) parentView.findViewById(R.id.viewPager);
    }

    public final void disableAverage() {
        tabIndicator.setAverage(false);
    }

    /**
     * seasonIndex and positionId are not used here; they are handed unchanged to every page
     * fragment.
     */
    public final void loadEpisodes(List<EpisodeDetail> list, int seasonIndex, int positionId) {
        List<EpisodeDetail> allList = new ArrayList<EpisodeDetail>();
        for (int i = 0; i < list.size(); i++) {
            EpisodeDetail detail = list.get(i);
            List<PlayList> detailLists = detail.playlists;
            // An episode with no playlist entries is added as the same object, not as a copy.
            if (detailLists == null || detailLists.size() == 0) {
                allList.add(detail);
            } else {
                // one entry per play list item of the episode
                for (int j = 0; j < detailLists.size(); j++) {
                    // The copy takes url, z and playlistIndex from playlist entry j and shares
                    // every other field with the source episode, including the playlists list
                    // itself. For example, an episode with 3 entries yields 3 rows with
                    // playlistIndex 0, 1 and 2.
                    EpisodeDetail itemCopy = new EpisodeDetail();
                    itemCopy.playlistIndex = j;
                    itemCopy.url = detailLists.get(j).path;
                    itemCopy.z = String.valueOf(detailLists.get(j).id);
                    itemCopy.playlists = detail.playlists;
                    itemCopy.disc = detail.disc;
                    itemCopy.episode = detail.episode;
                    itemCopy.n = detail.n;
                    itemCopy.file = detail.file;
                    itemCopy.I = detail.I;
                    itemCopy.u = detail.u;
                    itemCopy.v = detail.v;
                    itemCopy.C = detail.C;
                    itemCopy.thumbnail = detail.thumbnail;
                    itemCopy.K = detail.K;
                    allList.add(itemCopy);
                    Logger.debug("AbstractControllerdetail.listIndex" + j);
                }
            }
        }
        List<Fragment> pageFragments = new ArrayList<Fragment>();
        List<String> names = new ArrayList<String>();
        int count = allList.size();
        // pages of ten episodes each
        int pageCount = (count % 10 == 0 ? 0 : 1) + count / 10;
        // With ten rows or fewer, the single tab is always labelled "1-10", even for 4 rows, and
        // the indicator's first child view is hidden.
        if (count <= 10) {
            names.add("1-10");
            View view = tabIndicator.getChildAt(0);
            view.setVisibility(View.GONE);
        } else {
            // Every full page is labelled with a fixed range, and the last label ends at the real
            // count; 25 rows gives "1-10", "11-20", "21-25".
            for (int i = 0; i < pageCount - 1; i++) {
                names.add(i * 10 + 1 + "-" + 10 * (i + 1));
            }
            names.add(10 * (pageCount - 1) + 1 + "-" + count);
        }
        // Each page covers the rows [start, end), with end clamped to count. subList returns a
        // view backed by allList, so the fragments share that one list.
        for (int i = 0; i < pageCount; i++) {
            int start = i * 10;
            int end = 10 * (i + 1);
            if (end > count) {
                end = count;
            }
            List<EpisodeDetail> subList = allList.subList(start, end);
            EpisodeListFragment fragment = new EpisodeListFragment();
            fragment.setEpisodes(subList, positionId);
            fragment.setHeaderView(viewPager);
            fragment.setSeasonIndex(seasonIndex);
            pageFragments.add(fragment);
        }
        // The adapter gets the fragments and the labels as parallel lists, and the indicator is
        // then bound to start on page 0.
        pagerAdapter = new CategoryPagerAdapter(activity.getSupportFragmentManager(), pageFragments, names);
        viewPager.setAdapter(pagerAdapter);
        if (tabIndicator != null) {
            tabIndicator.setViewPager(viewPager, 0);
        }
    }

}
