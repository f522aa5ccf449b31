// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library.PullToRefreshBase): a vertical
// layout holding a scrolling view (made by the subclass) under a spinner. Pulling the view down from its top by more
// than REFRESH_DP and letting go starts a refresh: the spinner stays and the listener is told, until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Only PULL_FROM_START exists in this stub, unlike the library, whose Mode also has DISABLED,
	 * PULL_FROM_END, BOTH and MANUAL_REFRESH_ONLY, so setMode cannot turn pulling off.
	 */
	public enum Mode {
		PULL_FROM_START
	}

	/**
	 * The library also has HORIZONTAL.
	 */
	public enum Orientation {
		VERTICAL
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int REFRESH_DP = 60;

	private final T refreshableView;
	private final ProgressBar header;
	private final int refreshHeight;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private boolean refreshing;
	private boolean pulling;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshHeight = (int) (REFRESH_DP * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new ProgressBar(context);
		header.setIndeterminate(true);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setGravity(Gravity.CENTER_HORIZONTAL);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Makes the scrolling view this layout wraps. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Fixed at VERTICAL for every subclass in this stub, while in the library each subclass
	 * supplies it.
	 */
	public Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	/** Whether the view shows its start, so a pull from the start begins. */
	protected boolean isReadyForPullStart() {
		return !refreshableView.canScrollVertically(-1);
	}

	/** Whether the view shows its end. */
	protected boolean isReadyForPullEnd() {
		return !refreshableView.canScrollVertically(1);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode != Mode.PULL_FROM_START || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getY() - downY > touchSlop && isReadyForPullStart()) {
				pulling = true;
			}
			break;
		default:
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pulling) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderHeight((int) Math.max(0, Math.min((event.getY() - downY) / 2, refreshHeight * 1.5f)));
			return true;
		case MotionEvent.ACTION_UP:
			pulling = false;
			if (header.getLayoutParams().height >= refreshHeight) {
				refreshing = true;
				setHeaderHeight(refreshHeight);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else {
				setHeaderHeight(0);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			setHeaderHeight(0);
			return true;
		default:
			return true;
		}
	}

	private void setHeaderHeight(int height) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.height = height;
		header.setLayoutParams(params);
	}
}
