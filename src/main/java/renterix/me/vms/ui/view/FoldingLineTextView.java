/*
 * Adds nothing to TextView; both constructors only pass their arguments on, so it lays out and
 * behaves exactly like a TextView.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for names (file names, titles) that runs over several lines.
 */
public class FoldingLineTextView extends TextView {

	public FoldingLineTextView(Context context) {
		super(context);
	}

	public FoldingLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
