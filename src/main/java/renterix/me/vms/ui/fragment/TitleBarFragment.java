/*
 * Base for screens with a title bar. initTitleBar finds the title layout, the left and right
 * buttons and the title text in the given layout, and binds the left button to a
 * TitleClickListener holding this fragment. Those fields stay null until it is called, so
 * subclasses call it before touching them. closeFragment finishes the hosting activity and can be
 * overridden.
 */
package renterix.me.vms.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import renterix.mgge.qjinzsdffdgsfd.R;

public abstract class TitleBarFragment extends BaseFragment {
	protected TextView titleView;
	protected ImageButton leftButton;
	protected ImageButton rightButton;
	protected LinearLayout titleLayout;
	/**
	 * Created once with the fragment and reused by every initTitleBar call.
	 */
	private View.OnClickListener leftClickListener = new TitleClickListener(this);

	public final void initTitleBar(View layout) {
		titleLayout = (LinearLayout) layout.findViewById(R.id.title_layout);
		leftButton = (ImageButton) layout.findViewById(R.id.left);
		leftButton.setOnClickListener(leftClickListener);
		rightButton = (ImageButton) layout.findViewById(R.id.right);
		titleView = (TextView) layout.findViewById(R.id.tv_title);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void closeFragment() {
		getActivity().finish();
	}
	
}
