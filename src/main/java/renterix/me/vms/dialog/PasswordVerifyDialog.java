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

/**
 * Asks for the encryption password. On a match it opens EncryptionListFragment inside
 * FragmentManagerActivity.
 */
public final class PasswordVerifyDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private EditText passwordInput;
    private Button okButton;
    private Button cancelButton;

    public PasswordVerifyDialog(Context paramContext) {
        super(paramContext, R.style.dialog_style);
        this.context = paramContext;
    }

    protected final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        requestWindowFeature(1);
        setContentView(R.layout.input_password_encryption_dialog);
        this.okButton = ((Button)findViewById(R.id.encryption_ok_button));
        this.cancelButton = ((Button)findViewById(R.id.encryption_cancel_button));
        this.passwordInput = ((EditText)findViewById(R.id.password_encryption_id));
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    public final void onClick(View paramView) {
        switch (paramView.getId())
        {
            case R.id.encryption_ok_button:
                String str1 = this.passwordInput.getText().toString();

                if (TextUtils.isEmpty(str1)) {
                    // Toast duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(this.context, R.string.password_null, 1).show();
                } else
                {
                    // compares the hash of the input with the stored hash
                    String str2 = PasswordHasher.hash(str1);
                    String str3 = PrefsHelper.getString("encryption_password", "");

                    if (str3.equals(str2)) {
                        Intent localIntent = new Intent(this.context, FragmentManagerActivity.class);
                        String localObject = EncryptionListFragment.class.getName();
                        localIntent.putExtra("fragment_name", (String) localObject);

                        // The context must be a FragmentActivity, or this cast throws
                        // ClassCastException.
                        FragmentActivity localFragmentActivity = (FragmentActivity)this.context;
                        int i = 1;
                        // Request code 1 identifies this launch when the result comes back to the
                        // activity.
                        localFragmentActivity.startActivityForResult(localIntent, i);
                        dismiss();
                    } else {
                        // A wrong password clears the field and keeps the dialog open for another
                        // try.
                        this.passwordInput.setText(null);
                        Toast.makeText(this.context, R.string.wrong_password, 1).show();
                    }
                }
                break;
            case R.id.encryption_cancel_button:
                // The keyboard is hidden through the input's window token before the dialog
                // closes.
                InputMethodManager localObject2 = (InputMethodManager)this.context.getSystemService("input_method");
                IBinder localIBinder = this.passwordInput.getWindowToken();
                ((InputMethodManager)localObject2).hideSoftInputFromWindow(localIBinder, 0);
                dismiss();
                break;
            default:
                break;
        }
    }
}
