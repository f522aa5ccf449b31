/*
 * Shows one of three selection lists through a PlayModePresenter, chosen by the bundle_key_type
 * argument: 0 for display mode, 1 for resolution and bitrate, 2 for chapters. The presenter is
 * created and loads its settings in onCreate. It receives the inflated view and the mode in
 * onActivityCreated, and follows resume and pause. The chosen type is stored in a static field, so
 * selectChapter and selectDisplayMode act only when the most recent onActivityCreated of any
 * instance was of their type.
 */
package renterix.me.vms.ui.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.presenter.PlayModePresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class PlayModeFragment extends Fragment {
    private View contentView;
    private PlayModePresenter playModePresenter;
    /**
     * Static, so it is shared by every instance; onActivityCreated writes it and the two select
     * methods read it.
     */
    public static int settingType;
    /**
     * Replaced by the ext.displaymode argument when the type is 0.
     */
    private String displayMode = "auto";

    public PlayModeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playModePresenter = new PlayModePresenter(getActivity(), new Handler());
        playModePresenter.loadSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the root keeps the
        // container-specific layout parameters.
        contentView = inflater.inflate(R.layout.videosetting_play_mode_content, container, false);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        playModePresenter.bindList(contentView);
        // Arguments must be set before the fragment is added, because they are read here.
        Bundle list = getArguments();
        settingType = list.getInt("bundle_key_type", 0);
        playModePresenter.setMode(settingType);
        if (settingType == 0) {
            if (list != null) {
                displayMode = list.getString("ext.displaymode");
            }
            playModePresenter.selectDisplayMode(displayMode);
        } else if (settingType == 1) {
            // Missing quality or bitrate arguments become empty strings.
            String quality = list.getString("key_quality", "");
            String bitrate = list.getString("key_bitratey", "");
            playModePresenter.showResolutions(quality, bitrate);
        } else if (settingType == 2) {
            // Missing chapter values read as 0.
            int total = list.getInt("key_chapter_total");
            int selected = list.getInt("key_chapter");
            playModePresenter.showChapters(total, selected);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playModePresenter != null)
            playModePresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playModePresenter != null)
            playModePresenter.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playModePresenter != null)
            PlayModePresenter.reset();
    }

    /**
     * Forwards to the presenter only while the current type is 2; calls for other types are
     * ignored.
     */
    public final void selectChapter(int checkItem) {
        if (settingType != 0) {
            if (settingType == 2) {
                if (playModePresenter != null) {
                    playModePresenter.selectChapter(checkItem);
                }
            }
        }
    }

    /**
     * Forwards to the presenter only while the current type is 0.
     */
    public final void selectDisplayMode(String displayMode) {
        if (settingType == 0) {
            if (playModePresenter != null) {
                playModePresenter.selectDisplayModeAdapter(displayMode);
            }
        }
    }

}
