/*
 * The null check turns handleBack into a no-op once the fragment is detached. Subclasses override
 * it to handle back themselves instead of closing the activity.
 */
package renterix.me.vms.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments. handleBack is the back-key hook that FragmentManagerActivity calls;
 * by default it closes the host activity.
 */
public abstract class BaseFragment extends Fragment {

	public void handleBack() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}
}
