/*
 * A Handler that, on every message, adds up the sizes of five app cache directories and writes the
 * formatted total into the controller's cache-size label. It then uses msg.what to finish a
 * cache-clearing run: 0 reports failure and 1 reports success, each dismissing and clearing the
 * controller's cacheDialog. Any other value only refreshes the size label.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import renterix.me.vms.lib.util.AppSettings;
import renterix.me.vms.lib.util.FileUtils;
import renterix.mgge.qjinzsdffdgsfd.R;

final class SettingsHandler extends Handler {

    /**
     * It reads and clears the controller's package-private view and dialog fields directly.
     */
    final SettingsController controller;

    SettingsHandler(SettingsController Settingscontroller) {
        controller = Settingscontroller;
    }

    @Override
    public final void handleMessage(Message msg) {

        // The size is computed before the switch, so the label is refreshed whatever msg.what is.
        long cacheTotalSize = 0;
        // 图片缓存
        final File THUMBNAIL_CACHE = AppSettings.getAppDir("/thumbnail_cache");
        // A directory that is null or missing adds 0; only existing ones are passed to getDirSize,
        // which lists their contents.
        if (THUMBNAIL_CACHE != null && THUMBNAIL_CACHE.exists()) {
            cacheTotalSize += controller.getDirSize(THUMBNAIL_CACHE);
        }
        final File POSTER_CACHE = AppSettings.getAppDir("/poster_cache");
        if (POSTER_CACHE != null && POSTER_CACHE.exists()) {
            cacheTotalSize += controller.getDirSize(POSTER_CACHE);
        }
        final File PIC_CACHE = AppSettings.getAppDir("/pic_cache");
        if (PIC_CACHE != null && PIC_CACHE.exists()) {
            cacheTotalSize += controller.getDirSize(PIC_CACHE);
        }
        final File PIC_HD_SERVER_CACHE = AppSettings.getAppDir("/pic_hd_server_cache");
        if (PIC_HD_SERVER_CACHE != null && PIC_HD_SERVER_CACHE.exists()) {
            cacheTotalSize += controller.getDirSize(PIC_HD_SERVER_CACHE);
        }
        // 截图缓存大小
        final File SCREENSHOT = AppSettings.getAppDir("/screenshot");
        if (SCREENSHOT != null && SCREENSHOT.exists()) {
            cacheTotalSize += controller.getDirSize(SCREENSHOT);
        }
        final String cacheStr = FileUtils.formatSize(cacheTotalSize);
        if (controller.cacheSizeView != null) {
            controller.cacheSizeView.setText(cacheStr);
        }

        switch (msg.what) {
        // The failure case writes the same text again and shows the failure toast.
        case 0:// 清理缓存失败
            if (controller.cacheDialog != null) {
                controller.cacheDialog.dismiss();
                controller.cacheDialog = null;
            }
            if (controller.cacheSizeView != null) {
                controller.cacheSizeView.setText(cacheStr);
            }
            // The toast is skipped when the activity is gone or finishing.
            if (controller.activity != null && !controller.activity.isFinishing()) {
                controller.showToast(R.string.clear_catch_fail);
            }
            break;
        case 1:// 清理缓存成功
            if (controller.cacheDialog != null) {
                controller.cacheDialog.dismiss();
                controller.cacheDialog = null;
            }
            if (controller.activity != null && !controller.activity.isFinishing()) {
                controller.showToast(R.string.clear_catch_success);
            }
            break;
        }
    }
}
