/*
 * Comparator for DirectoryItem lists. A null name or path counts as an empty string, so items
 * missing one sort before all others.
 */
package renterix.me.vms.presenter;

import java.util.Comparator;

import renterix.me.data.model.DirectoryItem;

/**
 * Orders the phone's video folders by name, ignoring case, then by path.
 */
final class DirectorySortComparator implements Comparator<DirectoryItem> {
	final LocalVideoFragment fragment;

	DirectorySortComparator(LocalVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int compare(DirectoryItem a, DirectoryItem b) {
		String nameA = a.getName() == null ? "" : a.getName();
		String nameB = b.getName() == null ? "" : b.getName();
		int order = nameA.compareToIgnoreCase(nameB);
		if (order != 0) {
			return order;
		}
		String pathA = a.getPath() == null ? "" : a.getPath();
		String pathB = b.getPath() == null ? "" : b.getPath();
		// Paths break ties case-sensitively; for example, names "Movies" and "movies" tie, and
		// then "/a/Movies" sorts before "/b/movies".
		return pathA.compareTo(pathB);
	}
}
