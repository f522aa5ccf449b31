/*
 * Shows a single-choice list of video quality options and marks the one saved under
 * "vms_image_quality_code" in the default SharedPreferences. The stored value is an index into
 * qualityOptions and defaults to 0, the localized auto entry. A tap is handled by
 * QualityItemClickListener, which receives this fragment and so can reach the package-private
 * adapter and preferences.
 */
package renterix.me.vms.ui.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.ui.adapter.ChooseItemAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class CodeChooseFragment extends TitleBarFragment {
    private String[] qualityOptions;
    ChooseItemAdapter qualityAdapter;
    SharedPreferences preferences;
    private ListView qualityList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.code_choose, container, false);
        initTitleBar(view);
        // Built here because getString needs the attached activity. Index 0 is auto, 1 is
        // original, and 2 to 9 are fixed resolution and bitrate pairs; for example, a stored code
        // of 6 selects "720P   4Mbps".
        qualityOptions = new String[]{getActivity().getString(R.string.auto), getActivity().getString(R.string.original_playto),
                "1080P   20Mbps", "1080P   12Mbps", "1080P   10Mbps", "1080P   8Mbps", "720P   4Mbps", "720P   3Mbps",
                "720P   2Mbps", "480P   1.5Mbps"};

        leftButton.setImageResource(R.drawable.goback_selector);
        rightButton.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.image_quality);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final int qualityCode = preferences.getInt("vms_image_quality_code", 0);

        qualityList = (ListView) view.findViewById(R.id.encode_chooselistview);
        qualityAdapter = new ChooseItemAdapter(getActivity());
        qualityAdapter.setItemsArray(qualityOptions, false);
        // The saved index is marked on the adapter before the adapter is attached to the list.
        qualityAdapter.selectPosition(qualityCode);
        qualityList.setAdapter(qualityAdapter);
        qualityList.setOnItemClickListener(new QualityItemClickListener(this));
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CodeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CodeFragment");
    }
}
