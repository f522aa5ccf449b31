/*
 * Shows a grid of strings that can be reordered: moveItem shifts one entry to a new index, and
 * setHiddenPosition blanks one cell and redraws. Each getView inflates a new cell, and a cell
 * whose text equals selectedText gets the yellow background while the others get grey.
 */
package renterix.me.vms.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class DragGridAdapter extends BaseListAdapter<String> {
	
	private int hiddenPosition;
	
	private TextView textView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = inflater.inflate(R.layout.griditem_draggrid, null);
		textView = (TextView) view.findViewById(R.id.text_item);
		String text = items.get(position);
		textView.setText(text);
		
		if (selectedText.equals(textView.getText().toString())) {
			textView.setBackgroundResource(R.drawable.selector_text_bg_yellow);
		} else {
			textView.setBackgroundResource(R.drawable.selector_text_bg_gray);
		}
		
		// The hidden cell stays INVISIBLE so it keeps its slot while the dragged item is shown
		// elsewhere.
		if (position==hiddenPosition) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	public void moveItem(int startPosition, int endPosition) {
		String text = items.get(startPosition);
		// Adjacent swaps shift the items in between by one place; moving 0 to 2 in [A,B,C,D] gives
		// [B,C,A,D].
		if (startPosition < endPosition) {
			for (int i = startPosition; i < endPosition; ++i) {
				Collections.swap(items, i, i + 1);
			}
		} else if (startPosition > endPosition) {
			for (int i = startPosition; i > endPosition; --i) {
				Collections.swap(items, i, i - 1);
			}
		}
		items.set(endPosition, text);
	}
	
	public void setHiddenPosition(int hiddenPosition) {
		this.hiddenPosition = hiddenPosition;
		notifyDataSetChanged();
	}

	private String selectedText;

	protected DragGridAdapter() {
		super(null);
	}
}
