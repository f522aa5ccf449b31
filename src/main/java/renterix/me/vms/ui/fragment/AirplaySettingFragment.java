/*
 * Lets the user pick one of two AirPlay modes, fluency or compatibility, and hands the choice back
 * to the activity that launched this screen. The current mode comes from the hosting activity's
 * intent extras under "mode_value_key". It decides which check mark is visible when the view is
 * built. Tapping the row whose mark is hidden swaps the two marks and finishes the activity with
 * result code 1, carrying the new mode under the same key. Tapping the row that is already marked
 * does nothing.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import renterix.mgge.qjinzsdffdgsfd.R;

public class AirplaySettingFragment extends TitleBarFragment implements View.OnClickListener {

    private LinearLayout fluencyLayout;
    private LinearLayout compatibilityLayout;
    private ImageView fluencyCheckbox;
    private ImageView compatibilityCheckbox;
    /**
     * Mode string from the launching intent, compared against the two mode constants to set the
     * starting check marks; if it matches neither, both marks start invisible.
     */
    private String mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry an extras bundle, because the value from getExtras() is
        // used without a null check.
        mode = getActivity().getIntent().getExtras().getString("mode_value_key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_airpalysetting, null);
        initTitleBar(view);
        leftButton.setImageResource(R.drawable.goback_selector);
        rightButton.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.airplay_title);

        fluencyLayout = (LinearLayout) view.findViewById(R.id.ll_fluency);
        compatibilityLayout = (LinearLayout) view.findViewById(R.id.ll_compatibility);
        fluencyCheckbox = (ImageView) view.findViewById(R.id.fluency_checkbox);
        compatibilityCheckbox = (ImageView) view.findViewById(R.id.compatibility_checkbox);

        fluencyLayout.setOnClickListener(this);
        compatibilityLayout.setOnClickListener(this);
        // When mode matches one of the constants, exactly one mark is visible. Each click handler
        // then keeps that one-of-two state.
        fluencyCheckbox.setVisibility("airplay_mode_fluency".equals(mode) ? View.VISIBLE : View.INVISIBLE);
        compatibilityCheckbox.setVisibility("airplay_mode_compatibility".equals(mode) ? View.VISIBLE : View.INVISIBLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_fluency: // 流畅
                // Acting only when this row's mark is hidden means a tap on the current selection
                // neither sends a result nor closes the screen.
                if (fluencyCheckbox.getVisibility() == View.INVISIBLE) {
                    fluencyCheckbox.setVisibility(View.VISIBLE);
                    compatibilityCheckbox.setVisibility(View.INVISIBLE);
                    finishWithMode("airplay_mode_fluency");
                }
                break;
            case R.id.ll_compatibility: // 兼容
                if (compatibilityCheckbox.getVisibility() == View.INVISIBLE) {
                    fluencyCheckbox.setVisibility(View.INVISIBLE);
                    compatibilityCheckbox.setVisibility(View.VISIBLE);
                    finishWithMode("airplay_mode_compatibility");
                }
                break;
        }
    }

    /**
     * Result code 1 with "mode_value_key" is the pair that SettingFragment.onActivityResult
     * matches under request code 0 before it calls updateAirplayMode.
     */
    private void finishWithMode(String mode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("mode_value_key", mode);
        intent.putExtras(bundle);
        // The result is set before finish() so the caller receives it when this activity closes.
        getActivity().setResult(1, intent);
        getActivity().finish();
    }

}
