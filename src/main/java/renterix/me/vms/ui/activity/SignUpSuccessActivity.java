/*
 * Shows a post-registration screen whose text joins the have_emailed_you string, the email passed
 * in the intent and the please_login_your_email string. The back button and the login button
 * behave the same way. When the intent's type_key is 1, they first open FragmentManagerActivity on
 * LoginRemindFragment with type_key 0, and in every case they finish this screen. Page start and
 * end are reported to the analytics agent in onResume and onPause under one fixed page name.
 */
package renterix.me.vms.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.ui.fragment.LoginRemindFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

public class SignUpSuccessActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * The same string goes to onPageStart and onPageEnd, so the two calls pair up.
     */
    private final String pageName = "SignUpSuccessActivity";

    private TextView     emailTextView;
    private Button       loginButton;
    /**
     * Read from type_key in onCreate and 0 when absent; only the value 1 changes what the buttons
     * do.
     */
    private int          loginType;

    public SignUpSuccessActivity() {
        this.loginType = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState, "");
        this.setContentView(R.layout.register_success_activity);
        final ImageButton leftButton = (ImageButton) this
                .findViewById(R.id.left);
        final TextView actionbarTitle = (TextView) this
                .findViewById(R.id.tv_title);
        final ImageButton rightButton = (ImageButton) this
                .findViewById(R.id.right);

        actionbarTitle.setText(this.getString(R.string.registe));
        leftButton.setImageResource(R.drawable.icon_back);
        leftButton.setOnClickListener(this);

        rightButton.setVisibility(View.INVISIBLE);

        final Intent intent = this.getIntent();
        this.loginType = intent.getIntExtra("type_key", 0);
        StringBuilder builder = new StringBuilder(getResources().getString(
                R.string.have_emailed_you).toString());
        // The key is spelled email.conent; if the extra is missing, the concatenation below puts
        // the word null into the message.
        final String email = intent.getStringExtra("email.conent");
        builder = builder.append(email + "\n");
        builder = builder.append(getResources().getString(
                R.string.please_login_your_email));
        this.emailTextView = (TextView) this.findViewById(R.id.email_text);
        this.emailTextView.setText(builder);
        this.loginButton = (Button) this.findViewById(R.id.login_btn);
        this.loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Both ids run identical steps: an optional hand-off to the login reminder, then finish.
        switch (v.getId()) {
        case R.id.left:
            if (this.loginType == 1) {
                intent = new Intent(this, FragmentManagerActivity.class);
                intent.putExtra("fragment_name",
                        LoginRemindFragment.class.getName());
                intent.putExtra("type_key", 0);
                this.startActivity(intent);
            }
            this.finish();
            break;
        case R.id.login_btn:
            if (this.loginType == 1) {
                intent = new Intent(this, FragmentManagerActivity.class);
                intent.putExtra("fragment_name",
                        LoginRemindFragment.class.getName());
                intent.putExtra("type_key", 0);
                this.startActivity(intent);
            }
            this.finish();
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end is reported before the session pause, mirroring onResume, which starts the
        // session before the page.
        MobclickAgent.onPageEnd(this.pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.pageName);
        MobclickAgent.onResume(this);
    }
}
