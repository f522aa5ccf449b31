/*
 * Compares by b first, so an entry whose b equals "others" sorts after any other entry. Two
 * entries of the same kind are then ordered by c descending, with null taken as 0.
 */
package renterix.me.vms.lib.client;

import java.util.Comparator;

import jsonrpc.api.call.model.PictureModel;

/**
 * Orders picture cities by picture count, most first; "others" goes last.
 */
final class CityComparator implements Comparator<PictureModel.PictureCitys> {

	final LibraryFilterClient owner;

	CityComparator(LibraryFilterClient owner) {
		this.owner = owner;
	}

	@Override
	public int compare(PictureModel.PictureCitys lhs, PictureModel.PictureCitys rhs) {
		boolean lo = "others".equals(lhs.b);
		boolean ro = "others".equals(rhs.b);
		if (lo != ro) {
			return lo ? 1 : -1;
		}
		return count(rhs.c) - count(lhs.c);
	}

	/**
	 * count is shared with the other picture comparators of this package.
	 */
	static int count(Integer c) {
		return c == null ? 0 : c.intValue();
	}
}
