/*
 * Receives the pictures loaded for one month row of PictureTimeAdapter and puts them into the
 * adapter's item list as a filled type-0 TimelineItem, then refreshes the list.
 */
package renterix.me.vms.ui.adapter;

import java.util.List;

import renterix.me.vms.bean.TimelineItem;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.model.MediaItem;

final class PictureLoadCallback extends ResultCallback<List<MediaItem>> {
    final PictureTimeAdapter owner;

    PictureLoadCallback(PictureTimeAdapter adapter) {
        super();
        this.owner = adapter;
    }

    @Override
    public void run() {
        if (result != null && result.size() > 0) {
            TimelineItem temp = new TimelineItem();
            temp.header = result.get(0);
            temp.pictures = result;
            temp.type = 0;
            // The first picture's getPosition names the row to replace; a position at or past the
            // list size is dropped without a refresh.
            int pos = result.get(0).getPosition();
            if (owner.items != null && pos < owner.items.size()) {
                owner.items.set(pos, temp);
                owner.notifyDataSetChanged();
            }
        }
    }
}
