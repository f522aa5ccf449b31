/*
 * Shows its text at most three lines high with an ellipsis at the end, and each setTrim call
 * switches between that and the full text.
 */
package renterix.me.vms.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text shown folded to a few lines; setTrim unfolds it to its full length or folds it again.
 */
public class ExtensibleTextView extends TextView {
	private static final int FOLDED_LINES = 3;
	/**
	 * False at first, matching the folded setup in the constructor.
	 */
	private boolean expanded;

	public ExtensibleTextView(Context context) {
		this(context, null);
	}

	public ExtensibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(FOLDED_LINES);
		setEllipsize(android.text.TextUtils.TruncateAt.END);
	}

	/**
	 * Toggles between folded and full text.
	 */
	public void setTrim() {
		expanded = !expanded;
		// Integer.MAX_VALUE lifts the line limit, and dropping the ellipsis lets the full text
		// show.
		setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
		setEllipsize(expanded ? null : android.text.TextUtils.TruncateAt.END);
	}

	public boolean isExpanded() {
		return expanded;
	}
}
