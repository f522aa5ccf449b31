/*
 * Shared base for the list adapters here: it holds the item list, a LayoutInflater and a list of
 * selected positions, and answers count, item and id queries from them. Subclasses supply getView
 * and read items and selectedPositions directly. A null list counts as empty. selectPosition
 * replaces the whole selection with one position, and none of the selection methods refresh the
 * view, so callers call notifyDataSetChanged themselves.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

// 基础的 adapter
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context             context;

    protected List<T>             items;

    protected LayoutInflater      inflater;

    protected ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

    public boolean                enabled          = false;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return (items != null ? items.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return (items == null ? null : items.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable: they change whenever rows shift
        // after setItems or addItems.
        return position;
    }

    // 获取列表的项目
    public final List<T> getItems() {
        return items;
    }

    // 设置列表的项目
    public final void setItems(List<T> items, boolean changed) {
        this.items = items;
        if (changed) {
            notifyDataSetChanged();
        }
    }

    // 增加列表的项目
    public final void addItems(List<T> items) {

        // When a list is already held, the new items are added into it, so the earlier list object
        // is changed in place. When none is held, the passed list itself is kept without copying,
        // so later additions change the caller's list.
        if (this.items != null)
            this.items.addAll(items);
        else
            this.items = items;
        notifyDataSetChanged();
    }

    // 追加列表项目
    public final void appendItems(List<T> items, boolean changed) {
        // Same merge as addItems, but the refresh is optional, so several appends can be batched
        // before one notifyDataSetChanged.
        if (this.items != null) {
            this.items.addAll(items);
        } else {
            this.items = items;
        }

        if (changed) {
            notifyDataSetChanged();
        }
    }

    // 清除列表
    public final void clear() {
        // Dropping the reference leaves the caller's list untouched and makes getCount report 0;
        // the selection is not cleared.
        items = null;
        notifyDataSetChanged();
    }

    // 设置列表的项目，通过数组
    public final void setItemsArray(T[] items, boolean changed) {
        // Copying the array into an ArrayList gives addItems and appendItems a list they can grow.
        ArrayList<T> list = new ArrayList<T>(items.length);
        for (T item : items) {
            list.add(item);
        }

        setItems(list, changed);
    }

    // 选择某一项
    public final void selectPosition(int position) {
        // Selecting the position already selected does nothing. Any other position replaces the
        // previous one, e.g. selecting 2 and then 5 leaves [5].
        if (!selectedPositions.contains(position)) {
            selectedPositions.clear();
            selectedPositions.add(position);
        }
    }

    // 获取选择的项目
    public final int getSelectedPosition() {
        if (selectedPositions == null || selectedPositions.size() == 0) {
            // -1 means that no position is selected.
            return -1;
        }
        return selectedPositions.get(0);
    }

    // 清除选择的项目
    public final void clearSelection() {
        if (selectedPositions != null) {
            selectedPositions.clear();
        }
    }

    // 某一项是否被选择
    public final boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

}
