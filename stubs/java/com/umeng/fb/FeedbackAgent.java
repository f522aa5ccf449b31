// Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent): there is no feedback server, so a sync finds no replies.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}
}
