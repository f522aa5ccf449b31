/*
 * Shows and edits the subtitle part of the video settings screen. It binds its views, wires the
 * listeners that open external, network, online and subtitle-setting pages, and lists the player's
 * subtitle tracks with the current one selected. All player state is reached through the host's
 * getSession() controller, which may be null. setSettingsProvider must be called before bindViews,
 * and bindViews before refreshSubtitleList, onItemClick or setOnItemClickListener, since those use
 * the fields it fills.
 */
package renterix.me.vms.presenter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.selvevel.player.controller.ICorePlayerSetting;

import renterix.me.core.model.DirectoryEntry;
import renterix.me.vms.callback.VideoSettingHost;
import renterix.me.vms.ui.adapter.SelectableEntryAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class SubtitleSettingPanel implements AdapterView.OnItemClickListener {
    private FragmentActivity activity;
    /**
     * Host reached by the click listeners in this package to switch pages; both listeners check it
     * for null.
     */
    VideoSettingHost settingsProvider;
    private ListView subtitleList;
    private TextView noSubtitleTip;
    private TextView externalSubtitleButton;
    private TextView networkSubtitleButton;
    private TextView subtitleSettingButton;
    private LinearLayout subtitleToggleContainer;
    ImageView hideSubtitleIcon;
    TextView toggleText;
    /**
     * Each list position is also the subtitle index passed to the controller, because no header is
     * added.
     */
    SelectableEntryAdapter subtitleAdapter;

    public SubtitleSettingPanel(FragmentActivity activity) {
        this.activity = activity;
    }

    public final void setSettingsProvider(VideoSettingHost provider) {
        this.settingsProvider = provider;
    }

    /**
     * Looks up every subtitle view, attaches the button listeners and sets the initial hide-toggle
     * state; it reads settingsProvider at once, so the provider must already be set.
     */
    public final void bindViews(View parent) {
        subtitleList = (ListView) parent.findViewById(R.id.videosetting_subtitle_captioninglist);
        subtitleAdapter = new SelectableEntryAdapter(activity);
        noSubtitleTip = (TextView) parent.findViewById(R.id.videosetting_subtitle_nocaptionging_tip);
        noSubtitleTip.setVisibility(View.GONE);
        externalSubtitleButton = (TextView) parent.findViewById(R.id.videosetting_subtitle_externalsubtitle);
        externalSubtitleButton.setOnClickListener(new ExternalSubtitleClickListener(this));
        networkSubtitleButton = (TextView) parent.findViewById(R.id.videosetting_subtitle_networksubtitle);
        networkSubtitleButton.setOnClickListener(new NetworkSubtitleClickListener(this));
        int playType = settingsProvider.getMediaType();
        boolean hideOnlineSubtitle = false;
        TextView onlineSubtitleView = (TextView) parent.findViewById(R.id.videosetting_subtitle_onlinesubtitle);
        ImageView onlineSubtitleLineView = (ImageView) parent.findViewById(R.id.videosetting_subtitle_onlinesubtitle_line);
        // Media types 7 and 8 hide the online subtitle entry and its divider line; any other type
        // shows them.
        if (7 == playType || 8 == playType) {
            hideOnlineSubtitle = true;
        }
        if (hideOnlineSubtitle) {
            onlineSubtitleView.setVisibility(View.GONE);
            onlineSubtitleLineView.setVisibility(View.GONE);
        } else {
            onlineSubtitleView.setVisibility(View.VISIBLE);
            onlineSubtitleLineView.setVisibility(View.VISIBLE);
        }
        onlineSubtitleView.setOnClickListener(new OnlineSubtitleClickListener(this));
        subtitleSettingButton = (TextView) parent.findViewById(R.id.videosetting_subtitle_setting);
        subtitleSettingButton.setVisibility(View.VISIBLE);
        subtitleSettingButton.setOnClickListener(new SubtitleSettingClickListener(this));
        subtitleToggleContainer = (LinearLayout) parent.findViewById(R.id.close_open_subtitle);
        hideSubtitleIcon = (ImageView) parent.findViewById(R.id.videosetting_subtitle_hide);
        toggleText = (TextView) parent.findViewById(R.id.text_toggle);
        // With no session the toggle keeps its layout state and gets no click listener.
        VideoSettingController controller = this.settingsProvider.getSession();
        if (controller != null) {
            // A hidden subtitle shows the hide icon and a selected toggle text; a visible one
            // hides the icon and deselects the text.
            if (!controller.getSubtitleSetting().getSubtitleVisible()) {
                hideSubtitleIcon.setVisibility(View.VISIBLE);
                toggleText.setSelected(true);
            } else {
                hideSubtitleIcon.setVisibility(View.GONE);
                toggleText.setSelected(false);
            }
            subtitleToggleContainer.setOnClickListener(new SubtitleToggleClickListener(this, controller));
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already selected does nothing, so no duplicate analytics event
        // or track switch is sent.
        if (!subtitleAdapter.isSelected(position)) {
            trackEvent("switch_subtile");
            VideoSettingController controller = settingsProvider.getSession();
            if (controller != null) {
                controller.selectSubtitle(position);
            }
            // selectSubtitle also makes subtitles visible, so the hide indicator is cleared here
            // to match.
            hideSubtitleIcon.setVisibility(View.INVISIBLE);
            toggleText.setSelected(false);
            subtitleAdapter.selectPosition(position);
            subtitleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the list from the player's subtitle tracks and selects the active one; nothing
     * changes when there is no session.
     */
    public final void refreshSubtitleList() {
        VideoSettingController controller = settingsProvider.getSession();
        if (controller != null) {
            ICorePlayerSetting setting = controller.getSubtitleSetting();
            int currentSubtitle;
            if (setting != null) {
                // The selection index is -1 when subtitles are hidden or the player reports none,
                // so no row is highlighted. For example, track 2 with subtitles hidden gives -1.
                currentSubtitle = setting.getCurrentSubtitle(-1);
                if (!setting.getSubtitleVisible() || currentSubtitle == -1) {
                    currentSubtitle = -1;
                }
            } else {
                currentSubtitle = -1;
            }
            // A null setting counts as zero tracks.
            int subtitleCount = setting != null ? setting.getSubtitleCount(false) : 0;
            List<DirectoryEntry> list = new ArrayList<>();
            // With no tracks the "no subtitles" tip is shown and no rows are built.
            if (subtitleCount <= 0) {
                subtitleSettingButton.setVisibility(View.VISIBLE);
                noSubtitleTip.setVisibility(View.VISIBLE);
                subtitleSettingButton.setVisibility(View.GONE);
                subtitleToggleContainer.setVisibility(View.GONE);
            } else {
                subtitleSettingButton.setVisibility(View.VISIBLE);
                subtitleToggleContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < subtitleCount; i++) {
                    DirectoryEntry entry = new DirectoryEntry();
                    String subtitleName = setting.getSubtitleName(i);
                    // Tracks without a name get a numbered label; for example, an unnamed track at
                    // index 2 shows "# 2".
                    if (TextUtils.isEmpty(subtitleName)) {
                        subtitleName = "# " + i;
                    }
                    entry.setName(subtitleName);
                    list.add(entry);
                }
                // The adapter selection is updated only when there are tracks, so with none it
                // keeps its earlier value.
                subtitleAdapter.selectPosition(currentSubtitle);
            }
            // Whichever branch ran, the setting button and the toggle container end up visible
            // here.
            subtitleSettingButton.setVisibility(View.VISIBLE);
            subtitleToggleContainer.setVisibility(View.VISIBLE);
            // The old rows are cleared before the new list is set, and the adapter is reattached
            // so the ListView rebinds.
            subtitleAdapter.clear();
            subtitleAdapter.setItems(list, false);
            subtitleList.setAdapter(subtitleAdapter);
            setListViewHeightToContent(subtitleList);
        }
    }

    /**
     * Sends an event name to the Umeng analytics agent, using the panel's activity as context.
     */
    void trackEvent(String event) {
        MobclickAgent.onEvent(activity, event);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        subtitleList.setOnItemClickListener(listener);
    }

    /**
     * Sets the ListView's height to the sum of its rows so it shows every row at full length; a
     * list without an adapter is left unchanged.
     */
    private static void setListViewHeightToContent(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int position = 0; position < adapter.getCount(); position++) {
                View itemView = adapter.getView(position, null, listView);
                // measure(0, 0) measures each row with an unspecified size, so it reports its
                // natural height.
                itemView.measure(0, 0);
                totalHeight += itemView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            // Dividers sit only between rows. For example, 3 rows of 40px with a 1px divider give
            // 120 + 2 = 122px.
            layoutParams.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(layoutParams);
        }
    }
}
