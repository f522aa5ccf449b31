/*
 * Feeds an expandable sticky-header list: each row is a PictureFilterItem from one flat list, and
 * each row's header comes from the MenuGroup at the index given by that item's group value. Four
 * section lists, numbered 0 to 3, hold items per section; setSectionItems replaces one of them and
 * rebuilds the flat list by joining the sections in order. setListView must be called before
 * headers are drawn, because getHeaderView asks the list view whether a section is collapsed to
 * pick its arrow.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import renterix.me.vms.model.MenuGroup;
import renterix.me.vms.bean.PictureFilterItem;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class ExpandMenuAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    protected Context context;

    private LayoutInflater inflater;

    /**
     * Flat row list that getCount, getItem, getView and getHeaderId all index into;
     * setSectionItems clears and refills this same object, so a list handed to setData or
     * resetData changes in place.
     */
    private List<PictureFilterItem> items;

    /**
     * Indexed by each item's group value to fill header text, so every group value in items must
     * be a valid index here.
     */
    private List<MenuGroup> groups;

    private List<PictureFilterItem> pinnedItems;

    /**
     * Section lists 0 to 3; setSectionItems writes their contents into items in this order.
     */
    private List<PictureFilterItem> firstSectionItems;

    private List<PictureFilterItem> secondSectionItems;
    private List<PictureFilterItem> thirdSectionItems;
    private List<PictureFilterItem> fourthSectionItems;

    private ExpandableStickyListHeadersListView listView;

    public ExpandMenuAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<PictureFilterItem>();
        groups = new ArrayList<MenuGroup>();

        pinnedItems = new ArrayList<PictureFilterItem>();
        firstSectionItems = new ArrayList<PictureFilterItem>();
        secondSectionItems = new ArrayList<PictureFilterItem>();
        thirdSectionItems = new ArrayList<PictureFilterItem>();
        fourthSectionItems = new ArrayList<PictureFilterItem>();
    }

    /**
     * Takes both lists by reference without notifying, so the list is not redrawn until
     * notifyDataSetChanged is called.
     */
    public void setData(List<PictureFilterItem> items, List<MenuGroup> groups) {
        this.items = items;
        this.groups = groups;
    }

    /**
     * Like setData, but also empties every section list and notifies, so later setSectionItems
     * calls start from empty sections.
     */
    public void resetData(List<PictureFilterItem> items, List<MenuGroup> groups) {
        this.items = items;
        this.groups = groups;
        this.thirdSectionItems.clear();
        
        this.pinnedItems.clear();
        pinnedItems.clear();
        this.secondSectionItems.clear();
        this.firstSectionItems.clear();
        this.fourthSectionItems.clear();
        
        
        notifyDataSetChanged();
    }

    public void setGroups(List<MenuGroup> groups) {
        this.groups = groups;
    }

    public void setListView(ExpandableStickyListHeadersListView listView) {
        this.listView = listView;
    }

    /**
     * Returns the live list for sections 0 to 3, and null for any other number.
     */
    public List<PictureFilterItem> getSectionItems(int section) {
        List<PictureFilterItem> temp = null;
        switch (section) {
        case 0:
            temp = firstSectionItems;
            break;
        case 1:
            temp = secondSectionItems;
            break;
        case 2:
            temp = thirdSectionItems;
            break;
        case 3:
            temp = fourthSectionItems;
            break;
        default:
            break;
        }
        return temp;
    }

    public List<PictureFilterItem> getItems() {
        return items;
    }

    /**
     * Replaces one section by reference, then rebuilds items from all four sections. For example,
     * with sections holding 2, 0, 3 and 1 items, items ends with 6 rows: rows 0–1 from section 0,
     * rows 2–4 from section 2 and row 5 from section 3. An unknown section number changes no
     * section but still rebuilds and notifies.
     */
    public void setSectionItems(List<PictureFilterItem> pinnedItems, int section) {

        switch (section) {
        case 0:
            firstSectionItems = pinnedItems;
            break;
        case 1:
            secondSectionItems = pinnedItems;
            break;
        case 2:
            thirdSectionItems = pinnedItems;
            break;
        case 3:
            fourthSectionItems = pinnedItems;
            break;
        default:
            break;
        }
        items.clear();
        this.items.addAll(firstSectionItems);
        this.items.addAll(secondSectionItems);
        this.items.addAll(thirdSectionItems);
        this.items.addAll(fourthSectionItems);
        notifyDataSetChanged();
    }

    /**
     * add section item
     * 
     * @param pinnedItem
     * @param section
     */
    public void addSectionItem(PictureFilterItem pinnedItem, int section) {
        // Only appends to a section list, without rebuilding items or notifying, so the entry
        // appears after the next setSectionItems call; an unknown section number drops the item.
        switch (section) {
        case 0:
            firstSectionItems.add(pinnedItem);
            break;
        case 1:
            secondSectionItems.add(pinnedItem);
            break;
        case 2:
            thirdSectionItems.add(pinnedItem);
            break;
        case 3:
            fourthSectionItems.add(pinnedItem);
            break;
        default:
            break;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Empties only the flat list and keeps the sections, so the next setSectionItems call brings
     * their rows back.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuChildHolder holder;

        if (convertView == null) {
            holder = new MenuChildHolder();
            // Inflating with a null parent means layout parameters declared on the layout's root
            // are ignored.
            convertView = inflater.inflate(R.layout.expand_item_menu_child,
                    null);
            holder.itemText = (TextView) convertView.findViewById(R.id.tvItem);
            holder.chosenIcon = (ImageView) convertView
                    .findViewById(R.id.ivChoosed);
            holder.expandRel = (RelativeLayout) convertView
                    .findViewById(R.id.expand_rel);
            convertView.setTag(holder);
        } else {
            holder = (MenuChildHolder) convertView.getTag();
        }

        final PictureFilterItem item = items.get(position);
        String text = item.title;
        holder.itemText.setText(text);
        // The selected flag sets both the check icon and the row's selected state on every bind,
        // so a recycled view never keeps the previous item's look.
        holder.chosenIcon.setVisibility(item.selected ? View.VISIBLE : View.GONE);

        holder.expandRel.setSelected(item.selected?true:false);

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        MenuGroupHolder holder;

        if (convertView == null) {
            holder = new MenuGroupHolder();
            convertView = inflater.inflate(R.layout.expand_item_menu_group,
                    null);
            holder.groupName = (TextView) convertView
                    .findViewById(R.id.tvGroupName);
            holder.itemsChosen = (TextView) convertView
                    .findViewById(R.id.tvItemsChoosed);
            holder.arrow = (ImageView) convertView
                    .findViewById(R.id.iv_group_arrow);
            convertView.setTag(holder);
        } else {
            holder = (MenuGroupHolder) convertView.getTag();
        }

        // The section comes from the row's group value, so groups.get fails if that index is out
        // of range.
        int section = (int) getHeaderId(position);
        String name = groups.get(section).name;
        String chosenItems = groups.get(section).chosenItems;
        holder.groupName.setText(name);
        holder.itemsChosen.setText(chosenItems);
        // A collapsed section shows the down arrow and an expanded one the up arrow; listView must
        // not be null here.
        holder.arrow
                .setImageResource(this.listView.isHeaderCollapsed(section) ? R.drawable.menu_group_down
                        : R.drawable.menu_group_up);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows with the same group value share one sticky header.
        PictureFilterItem item = items.get(position);
        return item.group;
    }
}
