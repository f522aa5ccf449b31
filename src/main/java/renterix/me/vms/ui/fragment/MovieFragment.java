/*
 * Reuses all of CompositeFragment's lifecycle; only the type handed to the controller changes,
 * "movie" instead of null.
 */
package renterix.me.vms.ui.fragment;

/**
 * The movie tab (category 102) of a library shown by category: the library's movies in the poster
 * grid of CompositeAllVideoController, filtered and sorted with the movie filter saved by the movie
 * menu (FolderFragment, type 0). The first commit has no paged movie-list presenter of its own
 * (PosterGridPresenter only shows lists nothing fills); this one answers the movie menu's events.
 */
public final class MovieFragment extends CompositeFragment {

	@Override
	String videoType() {
		return "movie";
	}
}
