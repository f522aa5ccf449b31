/*
 * Sorts backup devices in descending order of e, taking null as 0 through CityComparator.count.
 * For example, values 3 and 7 give 7 - 3 = 4, so the 3 goes after the 7.
 */
package renterix.me.vms.lib.client;

import java.util.Comparator;

import jsonrpc.api.call.model.PictureModel;

/**
 * Orders backup devices by picture count, most first.
 */
final class BackupDeviceComparator implements Comparator<PictureModel.PictureBackupDevices> {

	final LibraryFilterClient owner;

	BackupDeviceComparator(LibraryFilterClient owner) {
		this.owner = owner;
	}

	@Override
	public int compare(PictureModel.PictureBackupDevices lhs, PictureModel.PictureBackupDevices rhs) {
		return CityComparator.count(rhs.e) - CityComparator.count(lhs.e);
	}
}
