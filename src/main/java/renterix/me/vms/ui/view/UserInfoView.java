/*
 * Builds two stacked text views in code and shows or hides them by view type. Any type other than
 * 1 hides both lines, and filling in a user's details switches to type 1. The constructor starts
 * in type 0, so a fresh view shows neither line.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.selvevel.usercenter.JNIRenterixUtils;

/**
 * The account block of the left menu. Type 0 is the guest view (no account lines); type 1 shows the
 * signed-in user's name and e-mail.
 */
public class UserInfoView extends LinearLayout {
	private final TextView nameText;
	private final TextView emailText;
	private int viewType;

	public UserInfoView(Context context) {
		this(context, null);
	}

	public UserInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		nameText = new TextView(context);
		nameText.setTextSize(16);
		emailText = new TextView(context);
		addView(nameText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(emailText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setViewType(0);
	}

	public void setViewType(int type) {
		viewType = type;
		int visibility = type == 1 ? View.VISIBLE : View.GONE;
		nameText.setVisibility(visibility);
		emailText.setVisibility(visibility);
	}

	public int getViewType() {
		return viewType;
	}

	/**
	 * Reads username and email directly off the object, so a null userInfo throws. The text is set
	 * before the type changes, so both lines appear already filled.
	 */
	public void setLoginSucess(JNIRenterixUtils.UserInfo userInfo) {
		nameText.setText(userInfo.username);
		emailText.setText(userInfo.email);
		setViewType(1);
	}
}
