/*
 * When clicked, finishes the activity that hosts the given movie-collection fragment.
 */
package renterix.me.vms.ui.fragment;

import android.view.View;

/**
 * The back button of the movie-collection screen: closes the screen.
 */
final class CollectionBackClickListener implements View.OnClickListener {
    final MovieCollectionFragment fragment;

    CollectionBackClickListener(MovieCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // getActivity returns null once the fragment is detached, and the click then does nothing.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
