/*
 * A LinearLayout with the two constructors that code and inflation call, adding no behavior.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The season header row of the episode list; holds the views its layout puts in it.
 */
public class DisplaySeasonView extends LinearLayout {

	public DisplaySeasonView(Context context) {
		super(context);
	}

	public DisplaySeasonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
