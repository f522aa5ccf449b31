/*
 * Adds per-position check states to BaseListAdapter, kept in a ConcurrentHashMap from position to
 * Boolean, separate from the single-selection list. Positions that were never set count as
 * unchecked in both isAllChecked and hasChecked. Nothing here refreshes the view.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// 多项选择 adapter
public abstract class CheckableListAdapter<T> extends BaseListAdapter<T> {

    protected boolean multiMode = false;

    public Map<Integer, Boolean> checkedStates;

    public CheckableListAdapter(Context context) {
        super(context);
        checkedStates = new ConcurrentHashMap<Integer, Boolean>();
    }

    public final void setChecked(int index, boolean state) {
        checkedStates.put(index, state);

    }

    // 是否全部选择
    public final boolean isAllChecked() {
        // Every position from 0 to getCount()-1 needs an explicit true entry. For example, with 3
        // items and states {0:true, 2:true}, position 1 is missing and the result is false. An
        // empty list gives true.
        int len = getCount();
        boolean isChecked = true;

        for (int i = 0; i < len; i++) {
            if (checkedStates.containsKey(i)) {
                if (!checkedStates.get(i)) {
                    isChecked = false;
                    break;
                }
            } else {
                isChecked = false;
                break;
            }
        }

        return isChecked;
    }

    // 是否选择某一项
    public final boolean hasChecked() {
        // True if any stored entry is true, whatever its position, including keys beyond the
        // current count.
        return checkedStates.containsValue(true);
    }

    public final Map<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    public final void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public final void clearChecked() {
        if (null != checkedStates) {
            checkedStates.clear();
        }
    }

}
