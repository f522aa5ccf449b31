/*
 * Turns the server's camera list into the items for filter group 3 of PictureFilterFragment. Each
 * camera becomes an item titled with its count, with its selection restored from the fragment's
 * saved cameras. The items are sorted with CameraComparator. An "all" item with the summed count
 * is then put at index 0 and the list goes to setFilterItems and to the adapter.
 */
package renterix.me.vms.presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jsonrpc.api.call.model.PictureModel;
import renterix.me.vms.bean.PictureFilterItem;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

final class PictureCameraCallback extends ResultCallback<List<PictureModel.PictureCameraModel>> {
    final PictureFilterFragment owner;

    PictureCameraCallback(PictureFilterFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        List<PictureFilterItem> cameras = new ArrayList<>();
        int totalNum = 0;
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                PictureModel.PictureCameraModel pictureBackupDevices = result.get(i);
                String cameraName = pictureBackupDevices.b;
                // A null count is treated as 0. Cameras with 2 and 6 pictures make the "all" title
                // end in "(8)".
                int count = pictureBackupDevices.c == null ? 0 : pictureBackupDevices.c.intValue();
                totalNum = totalNum + count;
                PictureFilterItem menuItem = new PictureFilterItem();
                menuItem.type = 3;
                if (count == 0) {
                    menuItem.title = cameraName.equals("others") ? owner.resources.getString(R.string.others) : cameraName;
                } else {
                    menuItem.title = cameraName.equals("others") ? owner.resources.getString(R.string.others) + " (" + String.valueOf(count) + ")" : cameraName + " (" + String.valueOf(count) + ")";
                }
                menuItem.key = cameraName.equals("others") ? owner.resources.getString(R.string.others) : cameraName;
                // Camera items carry no value; the raw name in cameraName identifies them instead.
                // The name is kept as "others" even when the title and key are localized.
                menuItem.value = null;
                menuItem.cameraName = cameraName;
                menuItem.group = 3;
                String others = owner.activity.getResources().getString(R.string.others);
                // Matching uses the raw cameraName. An "others" camera is also selected when the
                // saved set holds the localized "others" string.
                menuItem.selected = (owner.selectedCameras != null && owner.selectedCameras.contains(cameraName)) || ("others".equals(cameraName) && owner.selectedCameras.contains(others));
                cameras.add(menuItem);
            }
            // Sorting happens before "all" is inserted, so "all" always lands first.
            Collections.sort(cameras, new CameraComparator(this));
        }
        PictureFilterItem item = new PictureFilterItem();
        item.type = 3;
        if (totalNum == 0) {
            item.title = owner.allText;
        } else {
            item.title = owner.allText + " (" + totalNum + ")";
        }
        item.key = owner.allText;
        item.value = owner.allText;
        item.cameraName = owner.allText;
        item.group = 3;
        // Selection of "all" comes from the single selectedCamera field.
        item.selected = owner.selectedCamera.equals(owner.allText);
        cameras.add(0, item);
        PictureFilterFragment.setFilterItems(owner,3, cameras);
        owner.adapter.setItems(cameras, 3);
    }
}
