/*
 * The icon stays hidden until initView finds a normal image, and only initView attaches the focus
 * listener. Images set after initView are picked up on the next focus change. Hint and images are
 * kept in fields so initView can apply them in one pass.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An input row of the account screens: an icon and a one-line text field. The icon switches to its
 * focused image while the field has focus. Set the hint and images, then call initView.
 */
public class LoginInputView extends LinearLayout {
	private final ImageView iconView;
	private final EditText editText;
	/**
	 * Zero means unset for the hint and both images, and the checks in initView and the focus
	 * listener rely on that.
	 */
	private int hintRes;
	private int normalImage;
	private int focusedImage;

	public LoginInputView(Context context) {
		this(context, null);
	}

	public LoginInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		iconView = new ImageView(context);
		editText = new EditText(context);
		editText.setSingleLine();
		addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		iconView.setVisibility(View.GONE);
	}

	public void setHint(int resId) {
		hintRes = resId;
		editText.setHint(resId);
	}

	public void setImgRes(int normal, int focused) {
		normalImage = normal;
		focusedImage = focused;
	}

	public void initView() {
		if (hintRes != 0) {
			editText.setHint(hintRes);
		}
		if (normalImage != 0) {
			iconView.setVisibility(View.VISIBLE);
			// A field that already has focus gets the focused image at once; when there is no
			// focused image, the normal one is used.
			iconView.setImageResource(editText.hasFocus() && focusedImage != 0 ? focusedImage : normalImage);
		}
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (normalImage != 0) {
					iconView.setImageResource(hasFocus && focusedImage != 0 ? focusedImage : normalImage);
				}
			}
		});
	}

	public void setPasswordInputType() {
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	/**
	 * The text typed, trimmed.
	 */
	public String getText() {
		// Leading and trailing spaces are dropped, so a field holding only spaces yields an empty
		// string.
		return editText.getText().toString().trim();
	}

	public EditText getEditText() {
		return editText;
	}
}
