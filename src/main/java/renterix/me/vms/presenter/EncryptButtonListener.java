/*
 * Encrypt button in the long-press dialog of LocalVideoFragment, which logs a local_encryption
 * event first. If an encryption_password preference is stored, the directory at position is
 * encrypted at once. Otherwise a password dialog opens, holding that position and the fragment,
 * whose onPasswordSet(position) runs encryptDirectory.
 */
package renterix.me.vms.presenter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.dialog.EncryptionPasswordSetDialog;
import renterix.mgge.qjinzsdffdgsfd.R;

final class EncryptButtonListener implements View.OnClickListener {

    final int position;
    final Dialog dialog;
    final LocalVideoFragment owner;

    EncryptButtonListener(LocalVideoFragment fragment, int paramInt, Dialog dialog) {
        owner = fragment;
        position = paramInt;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View paramView) {
        MobclickAgent.onEvent(owner.activity, "local_encryption");
        String s = PrefsHelper.getString("encryption_password", "");
        if (!TextUtils.isEmpty(s)) {
            owner.encryptDirectory(position);
        } else {
            EncryptionPasswordSetDialog passwordDialog = new EncryptionPasswordSetDialog(owner.activity,
                    owner, R.string.setting_password);
            passwordDialog.setPosition(position);
            passwordDialog.show();
        }
        // The choice dialog closes in both branches, so only the waiting dialog or the password
        // dialog remains on screen.
        dialog.dismiss();
    }
}
