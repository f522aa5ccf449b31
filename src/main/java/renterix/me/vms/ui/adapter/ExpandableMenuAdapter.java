/*
 * Backs a sticky-header list in which each header is a filter group and each row is one choice in
 * that group. Up to three group lists are kept apart and flattened into one row list in group
 * order, and rows with the same group id sit under one header. A map from group id to chosen name
 * drives both the check mark on rows and the choice shown in each header. setListView must be
 * called before headers are drawn, because the header arrow asks the list view whether its group
 * is collapsed.
 */
package renterix.me.vms.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import renterix.me.vms.model.ExpandChildItem;
import renterix.me.vms.model.ExpandGroupItem;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class ExpandableMenuAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private List<ExpandChildItem> items;
	private List<ExpandGroupItem> groups;
	/**
	 * Maps a group id to the name of the choice picked in that group; a missing key leaves every
	 * row of that group unmarked.
	 */
	private HashMap<Integer, String> chosen;

	private List<ExpandChildItem> firstGroup;
	private List<ExpandChildItem> secondGroup;
	private List<ExpandChildItem> thirdGroup;

	private LayoutInflater inflater;
	private ExpandableStickyListHeadersListView listView;
	private Context context;
	/**
	 * When 0, the third group is included in the flattened rows; any other value leaves it out.
	 */
	private int mode;

	@SuppressLint("UseSparseArrays")
	public ExpandableMenuAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = new ArrayList<ExpandChildItem>();
		this.groups = new ArrayList<ExpandGroupItem>();
		this.chosen = new HashMap<Integer, String>();

		this.firstGroup = new ArrayList<ExpandChildItem>();
		this.secondGroup = new ArrayList<ExpandChildItem>();
		this.thirdGroup = new ArrayList<ExpandChildItem>();
	}

	/**
	 * Stores the given lists themselves rather than copies, so later setGroupItems calls clear and
	 * refill the items list passed in here.
	 */
	public void setData(List<ExpandChildItem> items,
			List<ExpandGroupItem> groups, HashMap<Integer, String> chosen) {
		this.items = items;
		this.groups = groups;
		this.chosen = chosen;
		notifyDataSetChanged();
	}

	public void setListView(
			ExpandableStickyListHeadersListView listView) {
		this.listView = listView;
	}

	/**
	 * Stores the list for group 0, 1 or 2 and ignores other indexes, then rebuilds the rows as
	 * first, second, then third group. For example, groups of 3, 2 and 4 items give 9 rows in mode
	 * 0 and 5 otherwise.
	 */
	public void setGroupItems(List<ExpandChildItem> items, int groupIndex) {
		switch (groupIndex) {
		case 0:
			this.firstGroup = items;
			break;

		case 1:
			this.secondGroup = items;
			break;
		case 2:
			this.thirdGroup = items;
			break;

		default:
			break;
		}

		this.items.clear();
		this.items.addAll(this.firstGroup);
		this.items.addAll(this.secondGroup);
		if (mode == 0) {
			this.items.addAll(this.thirdGroup);
		}

		notifyDataSetChanged();
	}

	/**
	 * Appends to one group's list without rebuilding the rows or notifying, so the item appears
	 * only after the next setGroupItems call; indexes other than 0 to 2 are ignored.
	 */
	public void addItem(ExpandChildItem item, int index) {
		switch (index) {
		case 0:
			this.firstGroup.add(item);
			break;

		case 1:
			this.secondGroup.add(item);
			break;

		case 2:
			this.thirdGroup.add(item);
			break;
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int i) {
		return this.items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpandChildHolder holder = null;
		if (null == convertView) {
			holder = new ExpandChildHolder();
			convertView = inflater.inflate(R.layout.expand_item_menu_child,
					null);
			holder.name = (TextView) convertView.findViewById(R.id.tvItem);
			holder.choosed = (ImageView) convertView
					.findViewById(R.id.ivChoosed);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.expand_rel);
			holder.line = (ImageView) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ExpandChildHolder) convertView.getTag();
		}

		ExpandChildItem item = this.items.get(position);
		holder.name.setText(item.getName());

		int groupId = this.items.get(position).getGroupId();
		// The check mark shows and the row is selected only when the chosen name for the row's
		// group equals the row's name; for example, chosen {0: Action} marks the Action row in
		// group 0 and no other.
		int v = (null == this.chosen.get(groupId) || !this.chosen.get(groupId)
				.equals(item.getName())) ? View.GONE : View.VISIBLE;
		holder.choosed.setVisibility(v);
		holder.layout.setSelected(v != View.GONE);
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		String groupName = null;
		String itemName = null;
		ExpandGroupHolder holder = null;

		if (null == convertView) {
			holder = new ExpandGroupHolder();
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
			holder = (ExpandGroupHolder) convertView.getTag();
		}

		int groupId = items.get(position).getGroupId();
		if (groupId == 0) {
			groupName = groups.get(0).getName();
			itemName = chosen.get(0);
		} else if (groupId == 1) {
			groupName = groups.get(1).getName();
			itemName = chosen.get(1);
		} else if (groupId == 2 && groups.size() > 2 && chosen.size() > 2) {
			groupName = groups.get(2).getName();
			itemName = chosen.get(2);
		}
		
		String not = context.getResources().getString(R.string.not);
		// A row whose name is the "not" string shows that string as the header's choice.
		if (not.equals(items.get(position).getName())) {
			itemName = not;
		}
		if (null != groupName) {
			holder.groupName.setText(groupName);
		}
		if (null != itemName) {
			holder.itemsChosen.setText(itemName);
		}
		
		holder.arrow.setImageResource(listView.isHeaderCollapsed(groupId) ? R.drawable.menu_group_down : R.drawable.menu_group_up);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return items.get(position).getGroupId();
	}
}
