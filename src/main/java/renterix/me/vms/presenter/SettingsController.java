/*
 * Runs the settings screen. loadPreferences reads the stored indices and builds the quality
 * labels, and initViews then shows those values and registers this object as the click and switch
 * listener, so loadPreferences must be called first. Row clicks open selection screens through
 * FragmentManagerActivity with request code 0; the chosen values come back through showQuality,
 * showAudioLanguage, showSubLanguage, showCharset and updateAirplayMode, which update the label
 * and, except for showQuality, save the choice. SettingsHandler and UpdateListener both hold this
 * controller and work directly on its package-private cache and update-dialog fields.
 */
package renterix.me.vms.presenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

import java.io.File;
import java.util.Locale;

import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.GuideActivity;
import renterix.me.vms.ui.fragment.AboutFragment;
import renterix.me.vms.ui.fragment.AirplaySettingFragment;
import renterix.me.vms.ui.fragment.CharsetSelectFragment;
import renterix.me.vms.ui.fragment.CodeChooseFragment;
import renterix.me.vms.ui.fragment.FeedbackFragment;
import renterix.me.vms.ui.view.SwitchButton;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class SettingsController extends AbstractController implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Package-private so SettingsHandler can write the formatted cache size into cacheSizeView and
     * dismiss and clear cacheDialog.
     */
    TextView cacheSizeView;
    Dialog cacheDialog;
    /**
     * Set when an update check starts in onClick; UpdateListener dismisses it and sets it back to
     * null.
     */
    Dialog updateDialog;
    private ImageView updateNoticeIcon;
    /**
     * Null until loadPreferences runs. showQuality indexes it by the stored quality code, so valid
     * codes are 0 to 9, and positions 0 and 1 are localized strings.
     */
    private String[] qualityNames = null;
    private LinearLayout airplayLayout;
    private TextView airplayValueView;
    private TextView codeValueView;

    @SuppressLint("HandlerLeak")
    private final Handler cacheHandler = new SettingsHandler(this);
    /**
     * Registered with the update agent only when the check-update row is clicked.
     */
    UmengUpdateListener updateListener = new UpdateListener(this);
    private TextView audioLanguageView;
    private TextView subLanguageView;
    private TextView charsetView;
    /**
     * These three indices point into the matching string arrays. They are also sent as
     * intent_position_key so the selection screen can mark the current choice.
     */
    private int audioLangIndex;
    private int subLangIndex;
    private int charsetIndex;

    public SettingsController(FragmentActivity activity, Handler mainHandler) {
        super(activity, mainHandler);
    }

    public final void loadPreferences() {
        qualityNames = new String[]{activity.getString(R.string.auto), activity.getString(R.string.original_playto),
                "1080P 20Mbps", "1080P 12Mbps", "1080P 10Mbps", "1080P 8Mbps", "720P 4Mbps", "720P 3Mbps", "720P 2Mbps",
                "480P 1.5Mbps"};

        audioLangIndex = PrefsHelper.getInt("audio_lang", 0);
        subLangIndex = PrefsHelper.getInt("sub_lang", 0);
        Locale locale = activity.getResources().getConfiguration().locale;
        // Builds a tag such as "zh_CN"; that exact tag makes index 7 the default subtitle charset,
        // and every other locale gets 0. The default applies only when nothing is stored.
        String language = locale.getLanguage() + "_" + locale.getCountry();
        int defSubCharset = "zh_CN".equals(language) ? 7 : 0;
        charsetIndex = PrefsHelper.getInt("subcharchoose", defSubCharset);
    }

    public final void initViews(View view) {
        SwitchButton gestureSwitchBt = (SwitchButton) view.findViewById(R.id.video_gesture_control);
        // 初始化默认状态
        gestureSwitchBt.setChecked(PrefsHelper.getBoolean("gestrue_control", true));

        View feedbackView = view.findViewById(R.id.btn_feedback_ll);
        View aboutView = view.findViewById(R.id.btn_about_ll);
        View helpView = view.findViewById(R.id.help);
        View view_check_upload_view = view.findViewById(R.id.btn_check_upload_ll);
        view.findViewById(R.id.update_ll_line);

        updateNoticeIcon = (ImageView) view.findViewById(R.id.new_update_notice_setting);
        view_check_upload_view.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        gestureSwitchBt.setOnCheckedChangeListener(this);
        LinearLayout codeSettingsView = (LinearLayout) view.findViewById(R.id.code_setting_ll);
        View code_line = view.findViewById(R.id.code_line);
        codeSettingsView.setOnClickListener(this);
        // Mode 0 shows both the code-setting row and its divider; any other stored value hides
        // both.
        int checkMode = PrefsHelper.getInt("app_check_mode", 0);
        if (checkMode == 0) {
            codeSettingsView.setVisibility(View.VISIBLE);
            code_line.setVisibility(View.VISIBLE);
        } else {
            codeSettingsView.setVisibility(View.GONE);
            code_line.setVisibility(View.GONE);
        }
        codeValueView = (TextView) view.findViewById(R.id.tv_code_value);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // This value is read from the default SharedPreferences, not from PrefsHelper, and is used
        // directly as an index into qualityNames.
        int value = preferences.getInt("vms_image_quality_code", 0);

        showQuality(value);

        // 初始化airplay模式
        airplayLayout = (LinearLayout) view.findViewById(R.id.airplay_setting_ll);
        airplayLayout.setOnClickListener(this);
        airplayValueView = (TextView) view.findViewById(R.id.tv_airplay_value);

        // Any stored string other than the compatibility key is shown as the fluency label.
        String airplayMode = PrefsHelper.getString("airplay_mode_key", "airplay_mode_compatibility");
        int strId = "airplay_mode_compatibility".equals(airplayMode) ? R.string.airplay_mode_compatibility
                : R.string.airplay_mode_fluency;
        airplayValueView.setText(strId);

        if (PrefsHelper.getBoolean("update.notice", false)) {
            updateNoticeIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            updateNoticeIcon.setVisibility(View.INVISIBLE);
        }
        LinearLayout llAudioLanguageContainer = (LinearLayout) view.findViewById(R.id.layoutAudioLanguage);
        llAudioLanguageContainer.setOnClickListener(this);
        audioLanguageView = (TextView) view.findViewById(R.id.tvCurAudioLanguage);
        // The show methods also write the index back to preferences, so initViews re-saves the
        // values loadPreferences just read.
        showAudioLanguage(audioLangIndex);

        LinearLayout llSubLanguageContainer = (LinearLayout) view.findViewById(R.id.layoutSubLanguage);
        llSubLanguageContainer.setOnClickListener(this);
        subLanguageView = (TextView) view.findViewById(R.id.tvCurSubLanguage);
        showSubLanguage(subLangIndex);

        LinearLayout llCharacterContaier = (LinearLayout) view.findViewById(R.id.layoutCharacterSet);
        llCharacterContaier.setOnClickListener(this);
        charsetView = (TextView) view.findViewById(R.id.tvCurCharacter);
        showCharset(charsetIndex);

        SwitchButton playImmediatelySwitch = (SwitchButton) view.findViewById(R.id.set_play_immediately);
        playImmediatelySwitch.setChecked(PrefsHelper.getBoolean("set_play_immediately", false));
        playImmediatelySwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The audio, subtitle and charset rows all open CharsetSelectFragment and tell the cases apart
     * through intent_type_key 100, 101 and 102. Feedback is started on the spot, while help and
     * about only fill in intent, which is launched after the switch.
     */
    @Override
    public final void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
        case R.id.code_setting_ll:
            Intent codeSettingsIntent = new Intent(activity, FragmentManagerActivity.class);
            codeSettingsIntent.putExtra("fragment_name", CodeChooseFragment.class.getName());
            activity.startActivityForResult(codeSettingsIntent, 0);
            break;
        case R.id.layoutAudioLanguage:
            Intent audioSelectIntent = new Intent(activity, FragmentManagerActivity.class);
            audioSelectIntent.putExtra("fragment_name", CharsetSelectFragment.class.getName());
            String audioTitle = activity.getResources().getString(R.string.preferred_audio_lanaguage);
            audioSelectIntent.putExtra("intent_title_key", audioTitle);
            audioSelectIntent.putExtra("intent_position_key", audioLangIndex);
            audioSelectIntent.putExtra("intent_type_key", 100);
            activity.startActivityForResult(audioSelectIntent, 0);
            break;

        case R.id.layoutSubLanguage:
            Intent subSelectIntent = new Intent(activity, FragmentManagerActivity.class);
            subSelectIntent.putExtra("fragment_name", CharsetSelectFragment.class.getName());
            String subTitle = activity.getResources().getString(R.string.preferred_subtile_lanaguage);
            subSelectIntent.putExtra("intent_title_key", subTitle);
            subSelectIntent.putExtra("intent_position_key", subLangIndex);
            subSelectIntent.putExtra("intent_type_key", 101);
            activity.startActivityForResult(subSelectIntent, 0);
            break;

        case R.id.layoutCharacterSet:
            Intent charsetIntent = new Intent(activity, FragmentManagerActivity.class);
            charsetIntent.putExtra("fragment_name", CharsetSelectFragment.class.getName());
            String charsetTitle = activity.getResources().getString(R.string.subtitle_char);
            charsetIntent.putExtra("intent_title_key", charsetTitle);
            charsetIntent.putExtra("intent_position_key", charsetIndex);
            charsetIntent.putExtra("intent_type_key", 102);
            activity.startActivityForResult(charsetIntent, 0);
            break;

        case R.id.airplay_setting_ll:
            String airplayMode = PrefsHelper.getString("airplay_mode_key", "airplay_mode_compatibility");
            Intent airplay_settings_intent = new Intent(activity, FragmentManagerActivity.class);
            airplay_settings_intent.putExtra("fragment_name", AirplaySettingFragment.class.getName());
            airplay_settings_intent.putExtra("mode_value_key", airplayMode);
            activity.startActivityForResult(airplay_settings_intent, 0);
            break;

        // Shows a loading dialog that a touch outside cannot dismiss, turns off the agent's own
        // popup and delta updates, and forces a check; the result arrives in UpdateListener.
        case R.id.btn_check_upload_ll:
            String message = activity.getResources().getString(R.string.waiting);
            updateDialog = new LoadingDialog(activity, message);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setDeltaUpdate(false);
            UmengUpdateAgent.setUpdateListener(updateListener);
            UmengUpdateAgent.forceUpdate(activity);
            break;

        case R.id.btn_feedback_ll:
            Intent feedbackIntent = new Intent(activity, FragmentManagerActivity.class);
            feedbackIntent.putExtra("fragment_name", FeedbackFragment.class.getName());
            activity.startActivity(feedbackIntent);
            break;

        case R.id.help:
            intent = new Intent(activity, GuideActivity.class);
            Bundle bundle = new Bundle();
            // The guide screen receives mode 1 through mode_bundle_key.
            bundle.putInt("mode_bundle_key", 1);
            intent.putExtras(bundle);
            break;

        case R.id.btn_about_ll:
            intent = new Intent(activity, FragmentManagerActivity.class);
            intent.putExtra("fragment_name", AboutFragment.class.getName());
            break;
        }
        // Only the help and about cases leave intent non-null.
        if(intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Adds up file lengths recursively. For example, a directory holding a 100-byte file and a
     * subdirectory with a 50-byte file returns 150. SettingsHandler calls it only after checking
     * that the directory exists.
     */
    long getDirSize(final File dir) {
        long size = 0;
        final File[] filelist = dir.listFiles();
        for (int i = 0; i < filelist.length; i++) {
            if (filelist[i].isDirectory()) {
                size += getDirSize(filelist[i]);
            } else {
                size += filelist[i].length();
            }
        }
        return size;
    }

    @Override
    public final void enableToast() {
        super.enableToast();
    }

    @Override
    public final void disableToast() {
        super.disableToast();
    }

    public static void release() {}

    public static void reset() {}

    @Override
    public final void onRequestError(Exception e, String action) {
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        switch (view.getId()) {
        case R.id.video_gesture_control:
            // An analytics event is logged only when gesture control is turned off; the preference
            // is saved in both cases.
            if (!checked) MobclickAgent.onEvent(activity, "CLOSE_GESTURE_CONTROL");

            PrefsHelper.putBoolean("gestrue_control", checked);
            break;
        case R.id.set_play_immediately:
            PrefsHelper.putBoolean("set_play_immediately", checked);
            break;
        }
    }

    /**
     * Any value other than "airplay_mode_fluency", including null, shows and saves the
     * compatibility mode.
     */
    public final void updateAirplayMode(String value) {
        if ("airplay_mode_fluency".equals(value)) {
            airplayValueView.setText(R.string.airplay_mode_fluency);
            PrefsHelper.putString("airplay_mode_key", "airplay_mode_fluency");
        } else {
            airplayValueView.setText(R.string.airplay_mode_compatibility);
            PrefsHelper.putString("airplay_mode_key", "airplay_mode_compatibility");
        }
    }

    /**
     * Does nothing before initViews binds codeValueView, and unlike the other show methods it does
     * not save the position.
     */
    public final void showQuality(int position) {
        if (codeValueView != null) {
            codeValueView.setText(qualityNames[position]);
        }
    }

    /**
     * index must lie within the string array. The field, the label and the stored preference are
     * all updated together, so onClick later sends this index as the current position.
     */
    public final void showAudioLanguage(int index) {
        audioLangIndex = index;
        String[] arrayLang = activity.getResources().getStringArray(R.array.setting_audio_language);
        audioLanguageView.setText(arrayLang[index]);
        PrefsHelper.putInt("audio_lang", index);
    }

    public final void showSubLanguage(int index) {
        subLangIndex = index;
        String[] arrayLang = activity.getResources().getStringArray(R.array.setting_subtitle_language);
        subLanguageView.setText(arrayLang[index]);
        PrefsHelper.putInt("sub_lang", index);
    }

    public final void showCharset(int index) {
        charsetIndex = index;
        String[] arrayCharset = activity.getResources().getStringArray(R.array.setting_character_set);
        charsetView.setText(arrayCharset[index]);
        PrefsHelper.putInt("subcharchoose", index);
    }
}
