/*
 * Sort menu for movie lists, built on BaseFilterController. initViews wires five radio buttons,
 * hides the not-to-watch row when sortIndex is 5, and marks the saved sortType with an ascending
 * or descending arrow. A click puts the neutral arrow on the four other buttons and passes the
 * chosen sort code to applySortChoice under the movie preference keys. setSortIndex must be called
 * before initViews or refreshDisplayMode for the index to count.
 */
package renterix.me.vms.presenter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class SortDialog extends BaseFilterController implements OnClickListener {

	private RadioButton sizeRadio;
	
	private RadioButton nameRadio;
	
	private RadioButton addTimeRadio;
	
	private RadioButton modifyRadio;
	
	private RadioButton gradeRadio;
	
	/**
	 * Passed to initialize by refreshDisplayMode and checked by initViews; the value 5 hides the
	 * watch line and the not-to-watch views.
	 */
	private int sortIndex;

	public SortDialog(FragmentActivity context, Handler handler) {
		super(context, handler);
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public void refreshDisplayMode()
	{
		initialize(sortIndex);
	}

	/**
	 * Static with an empty body, so calling it has no effect.
	 */
	public static void toggleDisplayMode() {}

	public void initViews(View view) {
		// The base views are bound before the sortIndex 5 branch below, which uses
		// notToWatchLayout and notToWatchRipple from the base class.
		bindViews(view);
		sizeRadio = (RadioButton) view.findViewById(R.id.rb_size);
		nameRadio = (RadioButton) view.findViewById(R.id.rb_name);
		addTimeRadio = (RadioButton) view.findViewById(R.id.rb_type_addtime);
		modifyRadio = (RadioButton) view.findViewById(R.id.rb_modify);
		gradeRadio = (RadioButton) view.findViewById(R.id.rb_grade);

		sizeRadio.setOnClickListener(this);
		nameRadio.setOnClickListener(this);
		addTimeRadio.setOnClickListener(this);
		modifyRadio.setOnClickListener(this);
		gradeRadio.setOnClickListener(this);
		
		if (sortIndex == 5) {
			ImageView wacthLine = (ImageView) view.findViewById(R.id.wacth_line_id);
			// Only the watch line is null-checked, so a layout may leave it out but must contain
			// both not-to-watch views.
			if(wacthLine != null) wacthLine.setVisibility(View.GONE);
			notToWatchLayout.setVisibility(View.GONE);
			notToWatchRipple.setVisibility(View.GONE);
		}
		
		// An orderBy of 1 picks the ascending arrow; any other value picks the descending one.
		Drawable img = loadDrawable(orderBy == 1 ? R.drawable.menu_sort_asc : R.drawable.menu_sort_desc);
		// The sortType codes match the click handler: 2 is name, 1 is add time, 5 is modified and
		// 3 is grade. Any other value, including the size code 4, ends in the last branch.
		if(sortType == 2) {
			nameRadio.setCompoundDrawables(null, null, img, null);
			nameRadio.setChecked(true);
		}else if (sortType == 1 ) {
			addTimeRadio.setCompoundDrawables(null, null, img, null);
			addTimeRadio.setChecked(true);
		} else if(sortType == 5) {
			modifyRadio.setCompoundDrawables(null, null, img, null);
			modifyRadio.setChecked(true);
		} else if(sortType == 3) {
			gradeRadio.setCompoundDrawables(null, null, img, null);
			gradeRadio.setChecked(true);
		}  else {
			//默认按照容量排序
			sizeRadio.setCompoundDrawables(null, null, img, null);
			sizeRadio.setChecked(true);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first, before any arrow changes here.
		super.onClick(v);

		// Only the four unchosen buttons get this neutral arrow; the clicked button is left as is
		// and reaches applySortChoice as v.
		Drawable img = loadDrawable(R.drawable.menu_sort_desc_normal);
		switch (v.getId()) {
		case R.id.rb_size:
			addTimeRadio.setCompoundDrawables(null, null, img, null);
			nameRadio.setCompoundDrawables(null, null, img, null);
			modifyRadio.setCompoundDrawables(null, null, img, null);
			gradeRadio.setCompoundDrawables(null, null, img, null);
			// Size is code 4. Every case saves under the same three movie keys and differs only in
			// the code: 5 modified, 1 add time, 2 name, 3 grade.
			applySortChoice("movie_sort_key", "movie_orderby_key", "movie_sort_type", 4, v);
			break;
		case R.id.rb_modify:
			nameRadio.setCompoundDrawables(null, null, img, null);
			sizeRadio.setCompoundDrawables(null, null, img, null);
			addTimeRadio.setCompoundDrawables(null, null, img, null);
			gradeRadio.setCompoundDrawables(null, null, img, null);
			applySortChoice("movie_sort_key", "movie_orderby_key", "movie_sort_type", 5, v);
			break;
		case R.id.rb_type_addtime:
			nameRadio.setCompoundDrawables(null, null, img, null);
			sizeRadio.setCompoundDrawables(null, null, img, null);
			modifyRadio.setCompoundDrawables(null, null, img, null);
			gradeRadio.setCompoundDrawables(null, null, img, null);
			applySortChoice("movie_sort_key", "movie_orderby_key", "movie_sort_type", 1, v);
			break;
		case R.id.rb_name:
			addTimeRadio.setCompoundDrawables(null, null, img, null);
			sizeRadio.setCompoundDrawables(null, null, img, null);
			modifyRadio.setCompoundDrawables(null, null, img, null);
			gradeRadio.setCompoundDrawables(null, null, img, null);
			applySortChoice("movie_sort_key", "movie_orderby_key", "movie_sort_type", 2, v);
			break;
		case R.id.rb_grade:
			nameRadio.setCompoundDrawables(null, null, img, null);
			sizeRadio.setCompoundDrawables(null, null, img, null);
			addTimeRadio.setCompoundDrawables(null, null, img, null);
			modifyRadio.setCompoundDrawables(null, null, img, null);
			applySortChoice("movie_sort_key", "movie_orderby_key", "movie_sort_type", 3, v);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(Exception trable, String errorMsg) {
		
	}
	
	/**
	 * Static with an empty body, like toggleDisplayMode.
	 */
	public static void release()
	{
		
	}
	
	@Override
	public void enableToast() {
		super.enableToast();
	}
	
	@Override
	public void disableToast() {
		super.disableToast();
	}
}
