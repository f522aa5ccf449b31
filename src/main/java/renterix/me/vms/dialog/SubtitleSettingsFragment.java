/*
 * Page of the video settings screen for subtitle size, bottom padding, delay and color.
 * onCreateView builds the controls with defaults of size 20, padding 20, delay 0.0s and white, and
 * attaches seek-bar listeners and a color listener. onActivityCreated then replaces those defaults
 * with the values of the host's VideoSettingController, if there is one. The host activity must
 * implement VideoSettingHost; the back button asks it to show page 1.
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import renterix.me.vms.callback.VideoSettingHost;
import renterix.me.vms.presenter.VideoSettingController;
import renterix.mgge.qjinzsdffdgsfd.R;

public class SubtitleSettingsFragment extends Fragment implements View.OnClickListener
{
    private SeekBar sizeSeekBar;
    TextView sizeText;
    private SeekBar paddingSeekBar;
    TextView paddingText;
    private SeekBar delaySeekBar;
    TextView delayText;
    private RadioGroup colorGroup;
    private View rootView;
    /**
     * Indexes match the order of the radio buttons in the color group, which both this class and
     * SubtitleColorListener rely on.
     */
    public static final String[] colors = { "#ffffff", "#9fa0a0", "#ffff00", "#00ff00", "#0000ff" };
    /**
     * 41 labels from -2.0s to +2.0s in steps of 0.1s; index 20 is "0.0s", and index i stands for
     * (i - 20) / 10 seconds, for example index 25 for +0.5s.
     */
    public static final String[] delayLabels = { "-2.0s", "-1.9s", "-1.8s", "-1.7s", "-1.6s", "-1.5s" ,"-1.4s", "-1.3s", 
    	"-1.2s", "-1.1s", "-1.0s","-0.9s", "-0.8s", "-0.7s", "-0.6s", "-0.5s", "-0.4s", "-0.3s", "-0.2s", "-0.1s", "0.0s","+0.1s", 
    	"+0.2s", "+0.3s", "+0.4s", "+0.5s", "+0.6s","+0.7s", "+0.8s", "+0.9s", "+1.0s", "+1.1s", "+1.2s", "+1.3s", "+1.4s", 
    	"+1.5s", "+1.6s", "+1.7s", "+1.8s", "+1.9s", "+2.0s"};
    /**
     * Set in onAttach; the click handler relies on it being present.
     */
    VideoSettingHost host;
    private final SeekBar.OnSeekBarChangeListener sizeListener = new SizeSeekBarListener(this);
    private final SeekBar.OnSeekBarChangeListener paddingListener = new BottomPaddingSeekBarListener(this);
    private final SeekBar.OnSeekBarChangeListener delayListener = new DelaySeekBarListener(this);

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The hosting activity must implement VideoSettingHost, or this cast throws
        // ClassCastException.
        this.host = ((VideoSettingHost)activity);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(R.layout.dialog_subtile_setting, null);
        ImageButton backButton = (ImageButton)this.rootView.findViewById(R.id.dialog_back_id);
        backButton.setOnClickListener(this);

        // size seek bar: progress 0 stands for text size 16
        this.sizeText = ((TextView)this.rootView.findViewById(R.id.tvTextSize));
        this.sizeSeekBar = ((SeekBar)this.rootView.findViewById(R.id.skbar_textSize));
        this.sizeSeekBar.setOnSeekBarChangeListener(this.sizeListener);
        // Max 58 gives sizes 16 to 74, and progress 4 matches the default text "20".
        this.sizeSeekBar.setMax(58);
        this.sizeSeekBar.setProgress(4);
        this.sizeText.setText("20");

        // bottom padding seek bar: progress 0 stands for padding 1
        this.paddingText = ((TextView)this.rootView.findViewById(R.id.tvBottomPadding));
        this.paddingSeekBar = ((SeekBar)this.rootView.findViewById(R.id.skbar_bottompadding));
        this.paddingSeekBar.setOnSeekBarChangeListener(this.paddingListener);
        // Max 99 gives paddings 1 to 100, and progress 19 matches the default text "20".
        this.paddingSeekBar.setMax(99);
        this.paddingSeekBar.setProgress(19);
        this.paddingText.setText("20");

        this.delaySeekBar = (SeekBar)this.rootView.findViewById(R.id.skbar_subtitle_sys);
        this.delaySeekBar.setOnSeekBarChangeListener(this.delayListener);

        this.delayText = ((TextView)this.rootView.findViewById(R.id.subtitle_sys_text));
        // Max 40 gives one step per label, and progress 20 starts at "0.0s".
        this.delaySeekBar.setMax(delayLabels.length - 1);
        this.delaySeekBar.setProgress(20);
        this.delayText.setText(delayLabels[20]);

        this.colorGroup = ((RadioGroup)this.rootView.findViewById(R.id.layoutColors));

        // The default button is checked before the listener is attached, so this initial check
        // sends nothing to the controller.
        RadioButton defaultColor = (RadioButton)this.colorGroup.getChildAt(0);
        defaultColor.setChecked(true);
        this.colorGroup.setOnCheckedChangeListener(new SubtitleColorListener(this));

        // Using the width of "100" as the minimum keeps the value labels from changing width as
        // values gain or lose digits.
        float fontSize = this.sizeText.getPaint().measureText("100");
        this.sizeText.setMinWidth((int)fontSize);
        this.paddingText.setMinWidth((int)fontSize);

        return this.rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Without a host or session the defaults from onCreateView stay in place.
        if (this.host != null)
        {
            VideoSettingController videoSettingController = this.host.getSession();
            if (videoSettingController == null) {
                return;
            }

            int sizeValue = videoSettingController.getSubtitleSize();
            int paddingValue = videoSettingController.getSubtitleBottom();
            String color = videoSettingController.getSubtitleColor();

            float delayValue = videoSettingController.getSubtitleDelay();
            this.sizeText.setText(String.valueOf(sizeValue));
            // Size is stored as the real value, so progress is value - 16; a size of 24 puts the
            // bar at 8.
            this.sizeSeekBar.setProgress(sizeValue - 16);
            this.paddingText.setText(String.valueOf(paddingValue) );
            // Padding progress is value - 1; a padding of 30 puts the bar at 29.
            this.paddingSeekBar.setProgress(paddingValue - 1);

            // The listener is already attached here, so checking the stored color also calls
            // SubtitleColorListener, which sends the same color back to the controller; no match
            // leaves the default white checked.
            for (int i = 0; i < colors.length; i++)
            {
                if (!colors[i].equals(color)) {
                    continue;
                }
                ((RadioButton)this.colorGroup.getChildAt(i)).setChecked(true);
                break;
            }

            // The label is rebuilt from the float's text, so 0.5 gives "+0.5s" (index 25) and -1.5
            // gives "-1.5s" (index 5); 0.25 gives "+0.25s", which matches no label.
            String delayLabel = "0.0s";
            if (delayValue > 0.0F)
                delayLabel = "+" + delayValue + "s";
            else if (delayValue < 0.0F)
                delayLabel = delayValue + "s";

            // falls back to "0.0s" when the delay has no matching label
            int delayIndex = 20;
            for (int labelIndex = 0; labelIndex < delayLabels.length; labelIndex++)
            {
                if (!delayLabels[labelIndex].equals(delayLabel)) {
                    continue;
                }
                delayIndex = labelIndex;
                break;
            }
            this.delayText.setText(delayLabels[delayIndex]);
            this.delaySeekBar.setProgress(delayIndex);
        }
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.dialog_back_id:
                // Page 1 is the index the host's showPage uses for the page this one returns to.
                this.host.showPage(1);
                break;
        }
    }
}
