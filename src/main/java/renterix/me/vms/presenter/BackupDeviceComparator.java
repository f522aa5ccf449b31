/*
 * Comparator that PictureBackupDevicesCallback uses to sort backup-device filter items. It reaches
 * the owning fragment's resources through that callback to look up the localized "others" string.
 */
package renterix.me.vms.presenter;

import java.util.Comparator;

import renterix.me.vms.bean.PictureFilterItem;
import renterix.mgge.qjinzsdffdgsfd.R;

final class BackupDeviceComparator implements Comparator {
    final PictureBackupDevicesCallback owner;

    BackupDeviceComparator(PictureBackupDevicesCallback callback) {
        owner = callback;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        PictureFilterItem lhsItem = (PictureFilterItem) lhs;
        PictureFilterItem rhsItem = (PictureFilterItem) rhs;
        // The string is looked up again on every comparison. When both keys match "others", or
        // neither does, the length difference decides: titles "Pad (3)" and "Phone (12)" give 7 -
        // 10 = -3, so "Pad (3)" sorts first.
        String others = owner.owner.resources.getString(R.string.others);
        String lhsTitle = lhsItem.title;
        String rhsTitle = rhsItem.title;
        // "others" goes last; the rest are ordered by title length
        return ((lhsItem.key.equals(others) && !rhsItem.key.equals(others))
                ? 1 : (!lhsItem.key.equals(others) && rhsItem.key.equals(others))
                ? -1 : (lhsTitle.length() - rhsTitle.length()));
    }
}
