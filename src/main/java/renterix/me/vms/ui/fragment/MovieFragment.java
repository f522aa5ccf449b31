package renterix.me.vms.ui.fragment;

/**
 * The movie tab (category 102) of a library shown by category: the library's videos in the poster
 * grid, filtered and sorted with the movie filter saved by the movie menu (FolderFragment, type 0).
 */
public final class MovieFragment extends CompositeFragment {
}
