/*
 * Click handler on the owner's promptLayout; it acts only in promptState 3, which
 * PromptStatus.show sets for a failed request.
 */
package renterix.me.vms.presenter;

import android.view.View;

/**
 * A tap on the prompt after a failed request (state 3, "tap to retry") hides it and lets the
 * controller load again.
 */
final class PromptLayoutClickListener implements View.OnClickListener {
	private final AbstractController owner;

	PromptLayoutClickListener(AbstractController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Taps in states 0, 1 and 2 leave the prompt as it is.
		if (owner.promptState == 3) {
			owner.promptLayout.setVisibility(View.GONE);
			owner.onPromptHidden();
		}
	}
}
