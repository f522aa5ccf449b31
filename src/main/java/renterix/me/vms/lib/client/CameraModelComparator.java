/*
 * Sorts camera models in descending order of c, taking null as 0. Equal values compare as 0, so a
 * stable sort keeps their order.
 */
package renterix.me.vms.lib.client;

import java.util.Comparator;

import jsonrpc.api.call.model.PictureModel;

/**
 * Orders camera models by picture count, most first.
 */
final class CameraModelComparator implements Comparator<PictureModel.PictureCameraModel> {

	final LibraryFilterClient owner;

	CameraModelComparator(LibraryFilterClient owner) {
		this.owner = owner;
	}

	@Override
	public int compare(PictureModel.PictureCameraModel lhs, PictureModel.PictureCameraModel rhs) {
		return CityComparator.count(rhs.c) - CityComparator.count(lhs.c);
	}
}
