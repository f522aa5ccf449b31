/*
 * Encrypt action for one video in a LocalVideoController dialog: it logs local_encryption, then
 * checks whether path still exists on disk. A missing path opens a yes/no alert whose listeners
 * receive this object, so they can read path, directories, directory and owner from its fields. An
 * existing path is encrypted through owner.encrypt(position) when an encryption_password
 * preference is stored; otherwise a password dialog opens with that position. The calling dialog
 * is dismissed in every case.
 */
package renterix.me.vms.presenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import renterix.me.data.model.VideoItem;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.dialog.EncryptionPasswordSetDialog;
import renterix.mgge.qjinzsdffdgsfd.R;

final class EncryptClickListener implements View.OnClickListener {

    final Dialog dialog;
    final List directories;
    final VideoItem directory;
    final String path;
    final int position;
    final LocalVideoController owner;

    EncryptClickListener(LocalVideoController controller, String paramString,
            List paramList, VideoItem paramVideoItem, int paramInt,
            Dialog paramDialog) {
        owner = controller;
        path = paramString;
        directories = paramList;
        directory = paramVideoItem;
        position = paramInt;
        dialog = paramDialog;
    }

    @Override
    public final void onClick(View paramView) {
        MobclickAgent.onEvent(owner.activity, "local_encryption");
        String s = PrefsHelper.getString("encryption_password", "");
        File folder = new File(path);
        if (!folder.exists()) {
            // With setCancelable(false), the back key does not close the alert; only its yes or no
            // button does.
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                    owner.activity).setCancelable(false)
                    .setMessage(R.string.no_path_exit);

            localBuilder.setPositiveButton(
                    R.string.yes,
                    new EncryptConfirmListener(this));

            localBuilder.setNegativeButton(
                    R.string.no,
                    new EncryptCancelListener(this));

            localBuilder.create().show();
        } else {
            if (!TextUtils.isEmpty(s)) {
                owner.encrypt(position);
            } else {
                EncryptionPasswordSetDialog passwordDialog = new EncryptionPasswordSetDialog(owner.activity, owner, R.string.setting_password);
                passwordDialog.setPosition(position);
                passwordDialog.show();
            }
        }
        dialog.dismiss();
    }
}
