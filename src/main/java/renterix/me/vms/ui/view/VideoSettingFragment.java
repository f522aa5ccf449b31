/*
 * Builds the picture and video settings page from the hosting VideoSettingHost. It creates three
 * non-scrolling lists, for decoder, quality and screen size. Each is backed by a
 * SelectableHintAdapter, with the host's current choice preselected and a click listener class
 * that receives this fragment. The host is taken in onAttach and queried while onCreateView builds
 * the lists, so all setup happens there. The quality list and its title are hidden for media types
 * 7 and 8.
 */
package renterix.me.vms.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renterix.me.vms.callback.VideoSettingHost;
import renterix.me.vms.ui.adapter.SelectableHintAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 画面和视频设置界面
 *
 */
public class VideoSettingFragment extends Fragment {

    private NoScrollListView screenSizeList;
    private NoScrollListView decodingList;
    private NoScrollListView qualityList;

    /**
     * Read from the host in onCreateView; the values 7 and 8 remove the quality section.
     */
    private int mediaType;

    private TextView qualityText;

    /**
     * Holds four entries: fit screen, original, 16:9 and 4:3. The host's video size value is used
     * directly as the selected position.
     */
    SelectableHintAdapter screenSizeAdapter;

    SelectableHintAdapter decodingAdapter;

    SelectableHintAdapter qualityAdapter;

    /**
     * Package-visible and set in onAttach; onCreateView calls it without a null check.
     */
    VideoSettingHost host;

    public VideoSettingFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        // The activity must implement VideoSettingHost, or attaching throws ClassCastException.
        // onCreateView relies on host being set here.
        VideoSettingHost host = (VideoSettingHost) activity;
        this.host = host;

        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.videosetting_video_content, null);
        // host was set in onAttach, which always runs before onCreateView.
        mediaType = host.getMediaType();
        qualityText = (TextView) contentView.findViewById(R.id.videosetting_video_qaulity);
        // The entry at index 1 of this resource array is skipped below, so array entries after it
        // move up one position in the list.
        String[] stringArray = getActivity().getResources().getStringArray(R.array.decoderlist);
        decodingList = (NoScrollListView) contentView.findViewById(R.id.vidoesetting_video_decodinglist);
        decodingAdapter = new SelectableHintAdapter(getActivity());
        decodingAdapter.clear();
        List<String> decodeItems = new ArrayList<>();
        for (int index = 0; index < stringArray.length; index++) {
            if (index == 1)
                continue;
            decodeItems.add(stringArray[index]);
        }

        decodingAdapter.setItems(decodeItems, false);
        decodingList.setAdapter(decodingAdapter);

        int type = host.getDecodeType();
        // The values -1 and 3 both fall back to type 2.
        if (type == -1 || type == 3) {
            type = 2;
        }
        // the second decoder entry is left out of the list, so type 2 shows at position 1
        int decoderPosition = type == 2 ? 1 : type;
        decodingAdapter.selectPosition(decoderPosition);
        decodingList.setOnItemClickListener(new VideoDecodingItemClickListener(this));

        qualityList = (NoScrollListView) contentView.findViewById(R.id.vidoesetting_video_qualitylist);
        // For these two media types the quality adapter is never created and stays null.
        if (7 == mediaType || 8 == mediaType) {
            qualityList.setVisibility(View.GONE);
            if (qualityText != null) {
                qualityText.setVisibility(View.GONE);
            }
        } else {
            qualityAdapter = new SelectableHintAdapter(getActivity());
            String selectType = host.getQualityList();
            String codec = host.getResolution();
            List<String> items = new ArrayList<>();

            // Ten fixed entries: position 0 is auto, 1 is original, and 2 to 9 are resolution and
            // bitrate labels. The string built below must match one of those labels exactly to be
            // selected.
            String autoResolution = getActivity().getString(R.string.auto);
            items.add(autoResolution);
            items.add(getActivity().getString(R.string.original_playto));
            items.add("1080P 20Mbps");
            items.add("1080P 12Mbps");
            items.add("1080P 10Mbps");
            items.add("1080P 8Mbps");
            items.add("720P 4Mbps");
            items.add("720P 3Mbps");
            items.add("720P 2Mbps");
            items.add("480P 1.5Mbps");

            // Starting at 1 means an "original" quality selects the original entry without any
            // matching.
            int position = 1;
            String bitrate = host.getBitrate();

            // Any quality other than original or auto is matched by label, and the bitrate must
            // then be numeric or parseInt throws. Example: "hd" with bitrate "4000" becomes "720P
            // 4Mbps" and selects position 6. "1500" is special-cased to "1.5Mbps". A label that
            // matches nothing selects position 0.
            if (!"original".equals(selectType)) {
                if (!"auto".equals(selectType)) {

                    String bitrateTxt = "";
                    if ("1500".equals(bitrate)) {
                        bitrateTxt = "1.5Mbps";
                    } else {
                        int bitRateI = Integer.parseInt(bitrate) / 1000;
                        bitrate = String.valueOf(bitRateI);
                        bitrateTxt = bitrate + "Mbps";
                    }

                    if ("fullhd".equals(selectType)) {
                        selectType = "1080P";
                    } else if ("hd".equals(selectType)) {
                        selectType = "720P";
                    } else if ("sd".equals(selectType)) {
                        selectType = "480P";
                    }
                    selectType = selectType + " " + bitrateTxt;
                    position = 0;
                    for (int index = 0; index < items.size(); index++) {
                        if (items.get(index).equals(selectType)) {
                            position = index;
                            break;
                        }
                    }
                } else {
                    // For auto, 500 is added to the bitrate and the result is shown in whole Mbps
                    // by integer division. Example: 4000 becomes 4500, shown as 4Mbps. A bitrate
                    // that does not parse, including null, keeps 4000. Values that stay under 1000
                    // after adding 500 are shown in Kbps.
                    int maxSpeed = 4000;
                    try {
                        maxSpeed = Integer.parseInt(bitrate);
                    } catch (NumberFormatException e) {
                        // keep the default bitrate
                    }
                    maxSpeed += 500;
                    String speedText;
                    if (maxSpeed >= 1000) {
                        speedText = maxSpeed / 1000 + "Mbps";
                    } else {
                        speedText = maxSpeed + "Kbps";
                    }
                    // Entry 0 becomes the auto label followed by the codec and speed in
                    // parentheses, and it is selected.
                    items.set(0, autoResolution + " (" + codec + "  " + speedText + ")");
                    position = 0;
                }
            }
            qualityAdapter.selectPosition(position);
            qualityAdapter.setItems(items, false);
            qualityList.setAdapter(qualityAdapter);
            qualityList.setOnItemClickListener(new VideoQualityItemClickListener(this));
        }

        screenSizeList = (NoScrollListView) contentView.findViewById(R.id.vidoesetting_video_screen_size);
        screenSizeAdapter = new SelectableHintAdapter(getActivity());
        screenSizeAdapter.clear();
        List<String> sizeItems = new ArrayList<>();
        sizeItems.add(getActivity().getResources().getString(R.string.fit_screen));
        sizeItems.add(getActivity().getResources().getString(R.string.original));
        sizeItems.add(getActivity().getResources().getString(R.string.size_16_9));
        sizeItems.add(getActivity().getResources().getString(R.string.size_4_3));
        screenSizeAdapter.setItems(sizeItems, false);
        screenSizeList.setAdapter(screenSizeAdapter);

        // -1 falls back to 0, the fit-screen entry; other values are used directly as list
        // positions.
        int size = host.getVideoSize();
        if (size == -1) {
            size = 0;
        }
        screenSizeAdapter.selectPosition(size);
        screenSizeList.setOnItemClickListener(new VideoScreenSizeItemClickListener(this));
        return contentView;
    }
}
