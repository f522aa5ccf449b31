/*
 * Builds the items for filter group 1 of PictureFilterFragment from the server's city list. Each
 * city becomes an item titled with its picture count and selected if it appears in the fragment's
 * saved cities. The items are sorted with CityComparator, then an "all" item with the summed count
 * is put at index 0. The finished list goes to setFilterItems and to the adapter.
 */
package renterix.me.vms.presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jsonrpc.api.call.model.PictureModel;
import renterix.me.vms.bean.PictureFilterItem;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

final class PictureCityCallback extends ResultCallback<List<PictureModel.PictureCitys>> {
    final PictureFilterFragment owner;

    PictureCityCallback(PictureFilterFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // The base callback's run is called before the list is built.
        super.run();
        List<PictureFilterItem> citys = new ArrayList<>();
        int totalNum = 0;
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                PictureModel.PictureCitys pictureCitys = result.get(i);
                // A missing count counts as 0 toward the item's title and toward totalNum.
                int count = pictureCitys.c == null ? 0 : pictureCitys.c.intValue();
                totalNum = totalNum + count;
                // The raw name "others" is replaced with the localized string up front. Key, title
                // and selection matching all use this converted name.
                String cityName = pictureCitys.b.equals("others") ? owner.resources.getString(R.string.others) : pictureCitys.b;
                PictureFilterItem menuItem = new PictureFilterItem();
                menuItem.type = 1;
                if (count == 0) {
                    menuItem.title = cityName.equals("others") ? owner.resources.getString(R.string.others) : cityName;
                } else {
                    menuItem.title = cityName.equals("others") ? owner.resources.getString(R.string.others) + " (" + String.valueOf(count) + ")" : cityName + " (" + String.valueOf(count) + ")";
                }
                menuItem.key = cityName.equals("others") ? owner.resources.getString(R.string.others) : cityName;
                // Every city item carries the "all" text as its value.
                menuItem.value = owner.allText;
                menuItem.group = 1;
                String others = owner.activity.getResources().getString(R.string.others);
                menuItem.selected = (owner.selectedCities != null && owner.selectedCities.contains(cityName)) || ("others".equals(cityName) && owner.selectedCities.contains(others));
                citys.add(menuItem);
            }

            // Sorting happens before "all" is added, so "all" stays at index 0.
            Collections.sort(citys, new CityComparator(this));

        }
        PictureFilterItem menuItem = new PictureFilterItem();
        menuItem.type = 1;
        if (totalNum == 0) {
            menuItem.title = owner.allText;
        } else {
            menuItem.title = owner.allText + " (" + totalNum + ")";
        }
        menuItem.key = owner.allText;
        // Unlike the city items, the "all" item gets no value. Its selection comes from the single
        // selectedCity field.
        menuItem.group = 1;
        menuItem.selected = owner.selectedCity.equals(owner.allText);
        citys.add(0, menuItem);
        PictureFilterFragment.setFilterItems(owner,1, citys);
        owner.adapter.setItems(citys, 1);
    }
}
