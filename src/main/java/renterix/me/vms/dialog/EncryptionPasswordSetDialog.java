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

/**
 * Dialog that asks for a new encryption password twice. On a match it stores only the hash under
 * "encryption_password" and reports the selection to the listener.
 */
public final class EncryptionPasswordSetDialog extends Dialog implements View.OnClickListener {
    private EditText passwordInput;
    private EditText confirmInput;
    private Button okButton;
    private Button cancelButton;
    private Context context;
    /**
     * Stays -1 unless setPosition is called before OK. The value is passed unchanged to
     * onPasswordSet.
     */
    private int selection = -1;
    private int titleResId;
    private PasswordListener listener;

    public EncryptionPasswordSetDialog(Context paramContext, PasswordListener paramPasswordListener, int paramInt) {
        super(paramContext, R.style.dialog_style);
        this.context = paramContext;
        this.listener = paramPasswordListener;
        this.titleResId = paramInt;
    }

    public final void setPosition(int paramInt) {
        this.selection = paramInt;
    }

    protected final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the
        // call throws.
        requestWindowFeature(1);
        setContentView(R.layout.setting_encryption_list_password_dialog);

        this.okButton = (Button) findViewById(R.id.prompt_ok_button);
        this.cancelButton = (Button) findViewById(R.id.prompt_cancel_button);
        this.passwordInput = ((EditText) findViewById(R.id.input_password_encryption_id));
        this.confirmInput = ((EditText) findViewById(R.id.input_password_encryption_again_id));

        TextView localTextView = (TextView) findViewById(R.id.input_password_title_id);
        localTextView.setText(this.titleResId);

        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    public final void onClick(View paramView) {
        switch (paramView.getId()) {

            case R.id.prompt_cancel_button:
                InputMethodManager localObject2 = (InputMethodManager) this.context.getSystemService("input_method");
                IBinder localIBinder1 = this.passwordInput.getWindowToken();
                ((InputMethodManager) localObject2).hideSoftInputFromWindow(localIBinder1, 0);
                dismiss();
                break;
            case R.id.prompt_ok_button:
                String str1 = this.passwordInput.getText().toString();
                String str2 = this.confirmInput.getText().toString();

                // If either field is empty, only a toast is shown and both inputs are kept.
                if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
                    Toast.makeText(this.context, R.string.password_null, 1000).show();
                } else if (str2.equals(str1)) {
                    // Only the hash is stored. PasswordVerifyDialog hashes its input the same way
                    // and compares it against this value.
                    String localObject3 = PasswordHasher.hash(str1);
                    PrefsHelper.putString("encryption_password", localObject3);

                    InputMethodManager localInputMethodManager = (InputMethodManager) this.context.getSystemService("input_method");
                    IBinder localIBinder2 = this.passwordInput.getWindowToken();
                    localInputMethodManager.hideSoftInputFromWindow(localIBinder2, 0);

                    // Dismiss comes before the callback, so the listener runs with the dialog
                    // already closed.
                    dismiss();
                    this.listener.onPasswordSet(this.selection);
                } else {
                    // On a mismatch both fields are cleared and focus goes back to the first, so
                    // the pair has to be typed again.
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
