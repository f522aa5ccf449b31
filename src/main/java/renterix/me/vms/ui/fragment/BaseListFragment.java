/*
 * Builds the whole screen in code, with no layout file: a vertical column holding a title bar over
 * a grid that takes the rest of the height. The bar's back button, centred title and hidden right
 * button get the same ids a layout-based title bar would carry, so initTitleBar can find them in
 * the built tree. Once the activity exists, subclasses fill the title and then the grid.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * A title bar over a grid. Subclasses fill the grid in setupList and the title in setupTitle.
 */
public abstract class BaseListFragment extends TitleBarFragment {
	/**
	 * Created in onCreateView, so it is ready when setupList runs; it is null before the view
	 * exists.
	 */
	protected GridView gridView;

	protected abstract void setupList();

	protected abstract void setupTitle();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(getActivity());
		bar.setId(R.id.title_layout);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		ImageButton left = new ImageButton(getActivity());
		left.setId(R.id.left);
		left.setImageResource(R.drawable.icon_back);
		// Colour 0 is fully transparent, so only the back icon shows.
		left.setBackgroundColor(0);
		TextView title = new TextView(getActivity());
		title.setId(R.id.tv_title);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(18);
		ImageButton right = new ImageButton(getActivity());
		right.setId(R.id.right);
		// INVISIBLE rather than GONE keeps the button's space, so the weighted title stays centred
		// between the two buttons.
		right.setVisibility(View.INVISIBLE);
		bar.addView(left, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Width 0 with weight 1 gives the title all the width the two buttons leave.
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		bar.addView(right, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		gridView = new GridView(getActivity());
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// Height 0 with weight 1 makes the grid fill whatever height the bar leaves.
		root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		// Runs only after the ids are set and the views are added, because it looks the bar's
		// views up inside root.
		initTitleBar(root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title is set before the list is filled, and both run after onCreateView has built
		// gridView.
		setupTitle();
		setupList();
	}
}
