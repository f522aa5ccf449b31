package renterix.me.vms.presenter;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.PictureModel;
import renterix.me.vms.bean.MenuItem2;
import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Builds the date filter group (0): "all" first, then one entry per month in server order,
 * unsorted.
 */
final class PictureDateCallback extends ResultCallback<List<PictureModel.PictureDates>> {
    final PictureFilterFragment owner;

    PictureDateCallback(PictureFilterFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        List<MenuItem2> items=new ArrayList<>();
        super.run();
        // "all" is added before the loop so it always comes first, even when result is null.
        MenuItem2 menuItem = new MenuItem2();
        menuItem.type = 0;
        menuItem.key = owner.allText;
        menuItem.title = owner.allText;
        menuItem.group = 0;
        menuItem.selected = owner.selectedDate.equals(owner.allText);
        items.add(menuItem);
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                PictureModel.PictureDates pictureDates = result.get(i);
                Integer year = pictureDates.c;
                List<PictureModel.Month> months = pictureDates.b;
                for (int j = 0; j < months.size(); j++) {
                    String month = months.get(j).b;
                    MenuItem2 monthItem = new MenuItem2();
                    monthItem.type = 0;
                    // The key is the year, a dot, then the month string as sent. selectedDates is
                    // matched against that same form.
                    monthItem.key = year + "." + month;
                    monthItem.title = year + "." + month;
                    monthItem.value = owner.allText;
                    monthItem.group = 0;
                    monthItem.selected = owner.selectedDates != null && owner.selectedDates.contains(year + "." + month);
                    items.add(monthItem);
                }
            }
        }
        PictureFilterFragment.setFilterItems(owner,0, items);
        owner.adapter.setItems(items, 0);
    }
}
