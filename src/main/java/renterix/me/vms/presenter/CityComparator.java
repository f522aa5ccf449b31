package renterix.me.vms.presenter;

import java.util.Comparator;

import renterix.me.vms.bean.PictureFilterItem;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Orders city menu items. An item keyed with the localized others text sorts last; the rest sort
 * by title length, shorter first.
 */
final class CityComparator implements Comparator {
    final PictureCityCallback owner;

    CityComparator(PictureCityCallback callback) {
        owner = callback;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        PictureFilterItem item = (PictureFilterItem) lhs;
        PictureFilterItem item2 = (PictureFilterItem) rhs;
        String others = owner.owner.resources.getString(R.string.others);
        // Titles "X (2)" and "Town (10)" compare as 5 - 9 = -4, so the shorter comes first. Equal
        // lengths keep their order.
        String s1 = item.title;
        String s2 = item2.title;
        // "others" goes last; the rest are ordered by title length
        return ((item.key.equals(others) && !item2.key.equals(others))
                ? 1 : (!item.key.equals(others) && item2.key.equals(others))
                ? -1 : (s1.length() - s2.length()));
    }
}
