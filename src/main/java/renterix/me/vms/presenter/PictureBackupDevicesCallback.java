/*
 * Turns the server's backup-device list into the items for filter group 2 of
 * PictureFilterFragment. Each device becomes an item whose title carries its picture count, and
 * its selection is restored from the fragment's saved choices. The list is then sorted with
 * BackupDeviceComparator. After sorting, an "all" item holding the summed count is put at index 0,
 * and the list goes to PictureFilterFragment.setFilterItems and to the adapter.
 */
package renterix.me.vms.presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jsonrpc.api.call.model.PictureModel;
import renterix.me.vms.bean.PictureFilterItem;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

final class PictureBackupDevicesCallback extends ResultCallback<List<PictureModel.PictureBackupDevices>> {
    final PictureFilterFragment owner;

    PictureBackupDevicesCallback(PictureFilterFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        List<PictureFilterItem> backupDevices = new ArrayList<>();
        int totalNum = 0;
        // A null result still produces a list containing just the "all" item, with totalNum 0.
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                PictureModel.PictureBackupDevices pictureBackupDevices = result.get(i);
                String sourceManCode = pictureBackupDevices.b;
                String deviceName = pictureBackupDevices.c;
                String uid = pictureBackupDevices.d;
                // A missing count counts as 0, so the item still appears but gets no suffix.
                // Counts 3 and 5 give totalNum 8.
                int count = pictureBackupDevices.e == null ? 0 : pictureBackupDevices.e.intValue();
                totalNum += count;
                PictureFilterItem menuItem = new PictureFilterItem();
                menuItem.id = sourceManCode;
                menuItem.type = 2;
                if (count == 0) {
                    // deviceName must not be null here. The raw name "others" is shown as the
                    // localized string, for example "Tablet (4)" when the count is 4 and "Tablet"
                    // when it is 0.
                    menuItem.title = deviceName.equals("others") ? owner.resources.getString(R.string.others) : deviceName;
                } else {
                    menuItem.title = deviceName.equals("others") ? owner.resources.getString(R.string.others) + " (" + String.valueOf(count) + ")" : deviceName + " (" + String.valueOf(count) + ")";
                }
                // The key holds the localized "others" so BackupDeviceComparator can recognize
                // that entry and place it last.
                menuItem.key = deviceName.equals("others") ? owner.resources.getString(R.string.others) : deviceName;
                menuItem.value = uid;
                menuItem.group = 2;
                String others = owner.activity.getResources().getString(R.string.others);
                // An item is selected when its uid is among the saved devices, or when its uid is
                // "others" and the saved set holds the localized "others" string.
                menuItem.selected = (owner.selectedDevices != null && owner.selectedDevices.contains(uid)) || ("others".equals(uid) && owner.selectedDevices.contains(others));
                backupDevices.add(menuItem);
            }
            // The list is sorted before the "all" item is added, so "all" ends up at index 0 and
            // stays out of the comparator's ordering.
            Collections.sort(backupDevices, new BackupDeviceComparator(this));
        }
        PictureFilterItem item = new PictureFilterItem();
        item.type = 2;
        if (totalNum == 0) {
            item.title = owner.allText;
        } else {
            item.title = owner.allText + " (" + totalNum + ")";
        }
        item.key = owner.allText;
        item.value = owner.allText;
        item.group = 2;
        // The "all" item's selection comes from the single selectedDevice field, not from the
        // selectedDevices set used for the other items.
        item.selected = owner.selectedDevice.equals(owner.allText);
        backupDevices.add(0, item);
        PictureFilterFragment.setFilterItems(owner,2, backupDevices);
        owner.adapter.setItems(backupDevices, 2);
    }
}
