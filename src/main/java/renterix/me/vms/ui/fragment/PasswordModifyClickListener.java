/*
 * Click listener for the encryption list's right title-bar button; it opens an
 * EncryptionPasswordSetDialog titled by the modtif_password string and passes it the fragment,
 * which implements PasswordListener.
 */
package renterix.me.vms.ui.fragment;

import android.view.View;

import renterix.me.vms.dialog.EncryptionPasswordSetDialog;
import renterix.mgge.qjinzsdffdgsfd.R;

final class PasswordModifyClickListener implements View.OnClickListener {
    final EncryptionListFragment fragment;

    PasswordModifyClickListener(EncryptionListFragment encryptionListFragment) {
        this.fragment = encryptionListFragment;
    }

    @Override
    public final void onClick(View v) {
        new EncryptionPasswordSetDialog(this.fragment.getActivity(), this.fragment, R.string.modtif_password).show();
    }
}
