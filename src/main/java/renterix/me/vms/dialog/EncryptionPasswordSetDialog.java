/*
 * Lets the user choose a password for the encryption list by typing it twice. On OK, empty input
 * or a mismatch shows a toast and keeps the dialog open; a match stores PasswordHasher's result
 * under "encryption_password", the key PasswordVerifyDialog reads back. After storing, the dialog
 * hides the keyboard, dismisses, and reports the selection set by setPosition to the
 * PasswordListener.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.goland.security.hash.PasswordHasher;
import renterix.me.vms.common.PrefsHelper;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class EncryptionPasswordSetDialog extends Dialog implements View.OnClickListener {
    private EditText passwordInput;
    private EditText confirmInput;
    private Button okButton;
    private Button cancelButton;
    private Context context;
    /**
     * Stays -1 unless setPosition is called before OK, and that value is what onPasswordSet
     * receives.
     */
    private int selection = -1;
    private int titleResId;
    private PasswordListener listener;

    public EncryptionPasswordSetDialog(Context hostContext, PasswordListener passwordListener, int titleRes) {
        super(hostContext, R.style.dialog_style);
        this.context = hostContext;
        this.listener = passwordListener;
        // The title is a string resource id applied in onCreate, letting one layout serve
        // different purposes.
        this.titleResId = titleRes;
    }

    public final void setPosition(int position) {
        this.selection = position;
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.setting_encryption_list_password_dialog);

        this.okButton = (Button) findViewById(R.id.prompt_ok_button);
        this.cancelButton = (Button) findViewById(R.id.prompt_cancel_button);
        this.passwordInput = ((EditText) findViewById(R.id.input_password_encryption_id));
        this.confirmInput = ((EditText) findViewById(R.id.input_password_encryption_again_id));

        TextView titleView = (TextView) findViewById(R.id.input_password_title_id);
        titleView.setText(this.titleResId);

        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    public final void onClick(View view) {
        switch (view.getId()) {

            case R.id.prompt_cancel_button:
                // The keyboard is hidden through the first field's window token, which belongs to
                // the whole dialog window, so this also covers focus in the confirm field.
                InputMethodManager imm = (InputMethodManager) this.context.getSystemService("input_method");
                IBinder inputToken = this.passwordInput.getWindowToken();
                ((InputMethodManager) imm).hideSoftInputFromWindow(inputToken, 0);
                dismiss();
                break;
            case R.id.prompt_ok_button:
                String password = this.passwordInput.getText().toString();
                String confirmation = this.confirmInput.getText().toString();

                // Both fields must be non-empty; a blank first entry is reported even if the
                // second is filled.
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmation)) {
                    Toast.makeText(this.context, R.string.password_null, 1000).show();
                } else if (confirmation.equals(password)) {
                    // Only the hasher's output is saved, and PasswordVerifyDialog later compares
                    // hashes of its own input against this value.
                    String passwordHash = PasswordHasher.hash(password);
                    PrefsHelper.putString("encryption_password", passwordHash);

                    InputMethodManager inputManager = (InputMethodManager) this.context.getSystemService("input_method");
                    IBinder windowToken = this.passwordInput.getWindowToken();
                    inputManager.hideSoftInputFromWindow(windowToken, 0);

                    // The dialog closes before the listener runs, so the listener may open another
                    // dialog without this one on top.
                    dismiss();
                    this.listener.onPasswordSet(this.selection);
                } else {
                    // On a mismatch both fields are cleared and focus returns to the first, so the
                    // user starts over.
                    this.passwordInput.setText(null);
                    this.passwordInput.requestFocus();
                    this.confirmInput.setText(null);
                    Toast.makeText(this.context, R.string.different_password, 1000).show();
                }
                break;
            default:
                break;

        }
    }
}
