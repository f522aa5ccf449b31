/*
 * Stacks three full-size frames: the left menu, the right secondary menu, and the content on top.
 * A menu opens by showing its own frame, hiding the other, and shifting the content sideways with
 * a translation rather than a relayout. state records whether the content, the menu or the
 * secondary menu is shown. Only open and showContent change it, and both return early when nothing
 * would change, so listeners fire once per real transition. Touches are intercepted only while a
 * menu is open, so a tap on the visible part of the content closes the menu.
 */
package renterix.me.vms.ui.view.slidingmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A content view with a menu behind it on the left and a secondary menu on the right. Showing a
 * menu slides the content aside (keeping behindOffset pixels of it on screen); showing the content
 * slides it back. Listeners are told when a menu opens, is open and closes.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	/**
	 * Internal states. LEFT, RIGHT and LEFT_RIGHT are instead the mode, which says which menus may
	 * open.
	 */
	private static final int STATE_CONTENT = 0;
	private static final int STATE_MENU = 1;
	private static final int STATE_SECONDARY = 2;

	private final FrameLayout menuFrame;
	private final FrameLayout secondaryFrame;
	private final FrameLayout contentFrame;
	private View shadowView;
	private View secondaryShadowView;
	private int shadowWidth;
	private int behindOffset;
	/**
	 * -1 until a secondary menu is set. A value of zero or less makes the secondary menu shift the
	 * content by the width minus behindOffset, like the left menu.
	 */
	private int secondaryWidth = -1;
	private int mode = LEFT;
	/**
	 * Touch mode and pager position are only stored here and returned to callers.
	 */
	private int touchModeAbove;
	private int pagerPosition;
	private boolean fadeEnabled = true;
	private int state = STATE_CONTENT;
	private boolean tapOnContent;
	private OnOpenListener openListener;
	private OnOpenedListener openedListener;
	private OnCloseListener closeListener;

	public SlidingMenu(Context context) {
		super(context);
		menuFrame = new FrameLayout(context);
		secondaryFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(secondaryFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		// Content is added last so it draws above both menus, which stay invisible until a menu
		// opens.
		addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menuFrame.setVisibility(View.INVISIBLE);
		secondaryFrame.setVisibility(View.INVISIBLE);
	}

	public void setContent(View content) {
		contentFrame.removeAllViews();
		contentFrame.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getContent() {
		return contentFrame.getChildCount() > 0 ? contentFrame.getChildAt(0) : null;
	}

	public void setMenu(View menu) {
		menuFrame.removeAllViews();
		menuFrame.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutId, menuFrame, false));
	}

	public View getMenu() {
		return menuFrame.getChildCount() > 0 ? menuFrame.getChildAt(0) : null;
	}

	/**
	 * The secondary menu opens on the right, width pixels wide (the rest of the content stays on
	 * screen).
	 */
	public void setSecondaryMenu(int layoutId, int width) {
		setSecondaryMenu(LayoutInflater.from(getContext()).inflate(layoutId, secondaryFrame, false), width);
	}

	public void setSecondaryMenu(View menu, int width) {
		secondaryWidth = width;
		secondaryFrame.removeAllViews();
		secondaryFrame.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// A positive width also narrows the frame, so the menu occupies only the rightmost width
		// pixels instead of the whole screen.
		if (width > 0) {
			secondaryFrame.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		}
	}

	public View getSecondaryMenu() {
		return secondaryFrame.getChildCount() > 0 ? secondaryFrame.getChildAt(0) : null;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
	}

	public void setShadowDrawable(int resId) {
		shadowView = makeShadow(shadowView, getResources().getDrawable(resId), Gravity.LEFT);
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadowView = makeShadow(secondaryShadowView, getResources().getDrawable(resId), Gravity.RIGHT);
	}

	/**
	 * The shadow is a strip on the content's edge that faces the open menu.
	 */
	private View makeShadow(View old, Drawable drawable, int gravity) {
		if (old != null) {
			contentFrame.removeView(old);
		}
		View shadow = new View(getContext());
		shadow.setBackgroundDrawable(drawable);
		shadow.setVisibility(View.GONE);
		// The width is read at this moment, so setShadowWidth must be called before the drawable
		// is set; it is clamped to at least 1 pixel. Shadows start GONE, and open and showContent
		// toggle them.
		contentFrame.addView(shadow, new LayoutParams(Math.max(shadowWidth, 1), LayoutParams.MATCH_PARENT, gravity));
		return shadow;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	/** Pixels of the content that stay on screen while the left menu is shown. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public int getTouchModeAbove() {
		return touchModeAbove;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setPagerPosition(int position) {
		pagerPosition = position;
	}

	public int getPagerPosition() {
		return pagerPosition;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public boolean isMenuShowing() {
		return state != STATE_CONTENT;
	}

	public boolean isSecondaryMenuShowing() {
		return state == STATE_SECONDARY;
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		// In RIGHT mode the main menu is the secondary one. In LEFT and LEFT_RIGHT it is the left
		// menu.
		if (mode == RIGHT) {
			showSecondaryMenu();
			return;
		}
		open(STATE_MENU);
	}

	public void showSecondaryMenu() {
		// Ignored in LEFT mode, and before a secondary menu has been set.
		if (mode == LEFT || getSecondaryMenu() == null) {
			return;
		}
		open(STATE_SECONDARY);
	}

	private void open(int newState) {
		// Opening one menu while the other is open switches directly, with no close callback in
		// between.
		if (state == newState) {
			return;
		}
		boolean left = newState == STATE_MENU;
		if (openListener != null) {
			// Called before any view changes, so the listener still sees the old layout.
			// onLeftMenuOpened follows after the shift.
			openListener.onLeftMenuOpen(left);
		}
		state = newState;
		// Before the first layout the view has no width, so the screen width is used.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		menuFrame.setVisibility(left ? View.VISIBLE : View.INVISIBLE);
		secondaryFrame.setVisibility(left ? View.INVISIBLE : View.VISIBLE);
		if (shadowView != null) {
			shadowView.setVisibility(left ? View.VISIBLE : View.GONE);
		}
		if (secondaryShadowView != null) {
			secondaryShadowView.setVisibility(left ? View.GONE : View.VISIBLE);
		}
		// The left menu pushes the content right by the width minus behindOffset: a 1080-pixel
		// width with a 120-pixel offset shifts 960, leaving 120 pixels of content visible. The
		// secondary menu pulls the content left by its own width, for example -400. With no width
		// set, it uses the width minus the offset.
		int shift = left ? width - behindOffset : -(secondaryWidth > 0 ? secondaryWidth : width - behindOffset);
		contentFrame.setTranslationX(shift);
		if (openedListener != null) {
			openedListener.onLeftMenuOpened(left);
		}
	}

	public void showContent() {
		if (state == STATE_CONTENT) {
			return;
		}
		state = STATE_CONTENT;
		// Snaps the translation back to 0 with no animation, and hides both menus so only the
		// content draws.
		contentFrame.setTranslationX(0);
		menuFrame.setVisibility(View.INVISIBLE);
		secondaryFrame.setVisibility(View.INVISIBLE);
		if (shadowView != null) {
			shadowView.setVisibility(View.GONE);
		}
		if (secondaryShadowView != null) {
			secondaryShadowView.setVisibility(View.GONE);
		}
		if (closeListener != null) {
			closeListener.onLeftMenuClose();
		}
	}

	/**
	 * While a menu is open, a tap on the part of the content still on screen closes it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN decides. The content's on-screen span is its layout left plus its
		// translation. For example, 0 + 960 with a width of 1080 covers 960 to 2040, of which 960
		// to 1080 is visible.
		if (state != STATE_CONTENT && event.getAction() == MotionEvent.ACTION_DOWN) {
			float left = contentFrame.getLeft() + contentFrame.getTranslationX();
			float x = event.getX();
			tapOnContent = x >= left && x < left + contentFrame.getWidth();
			// Returning true sends the rest of the gesture to this view's onTouchEvent instead of
			// the content's children.
			return tapOnContent;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that started on the menu, or arrived with no menu open, keep the default
		// handling.
		if (!tapOnContent) {
			return super.onTouchEvent(event);
		}
		int action = event.getAction();
		// The content is shown only on UP; CANCEL just ends the gesture.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			tapOnContent = false;
			if (action == MotionEvent.ACTION_UP) {
				showContent();
			}
		}
		return true;
	}
}
