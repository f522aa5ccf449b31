/*
 * Asks for the encryption-list password and opens the list only if it matches the one
 * EncryptionPasswordSetDialog stored. The input is hashed with PasswordHasher and compared with
 * the value saved under "encryption_password". A match starts FragmentManagerActivity for a result
 * and closes the dialog; a mismatch clears the field and stays open. The context must be a
 * FragmentActivity, since the success path casts it to one.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.goland.security.hash.PasswordHasher;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.EncryptionListFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class PasswordVerifyDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private EditText passwordInput;
    private Button okButton;
    private Button cancelButton;

    public PasswordVerifyDialog(Context hostContext) {
        super(hostContext, R.style.dialog_style);
        this.context = hostContext;
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.input_password_encryption_dialog);
        this.okButton = ((Button)findViewById(R.id.encryption_ok_button));
        this.cancelButton = ((Button)findViewById(R.id.encryption_cancel_button));
        this.passwordInput = ((EditText)findViewById(R.id.password_encryption_id));
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    public final void onClick(View view) {
        switch (view.getId())
        {
            case R.id.encryption_ok_button:
                String password = this.passwordInput.getText().toString();

                // An empty entry is rejected before any hashing, and the dialog stays open.
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this.context, R.string.password_null, 1).show();
                } else
                {
                    // compares the hash of the input with the stored hash
                    String inputHash = PasswordHasher.hash(password);
                    // If no password was ever set, the default "" is used as the stored value.
                    String storedHash = PrefsHelper.getString("encryption_password", "");

                    // Equal hashes count as the same password, as both dialogs use the same
                    // hasher.
                    if (storedHash.equals(inputHash)) {
                        Intent listIntent = new Intent(this.context, FragmentManagerActivity.class);
                        String fragmentName = EncryptionListFragment.class.getName();
                        // FragmentManagerActivity reads this extra to learn which fragment to
                        // host, here the encryption list.
                        listIntent.putExtra("fragment_name", (String) fragmentName);

                        FragmentActivity activity = (FragmentActivity)this.context;
                        int requestCode = 1;
                        // Request code 1 is what the calling activity sees in onActivityResult
                        // when the list returns.
                        activity.startActivityForResult(listIntent, requestCode);
                        dismiss();
                    } else {
                        // After a wrong entry only the field is cleared, so the user can retry at
                        // once.
                        this.passwordInput.setText(null);
                        Toast.makeText(this.context, R.string.wrong_password, 1).show();
                    }
                }
                break;
            case R.id.encryption_cancel_button:
                // The keyboard is hidden before dismissing so it does not stay on screen over the
                // host.
                InputMethodManager imm = (InputMethodManager)this.context.getSystemService("input_method");
                IBinder windowToken = this.passwordInput.getWindowToken();
                ((InputMethodManager)imm).hideSoftInputFromWindow(windowToken, 0);
                dismiss();
                break;
            default:
                break;
        }
    }
}
