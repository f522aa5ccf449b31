/*
 * Holds one menu value's fixed name together with the id and position of its group, which start as
 * given and can later be set together.
 */
package renterix.me.vms.model;

/**
 * One value row of a filter menu group (a genre, a year, a country), with the id of its group and
 * the group's position in the menu.
 */
public class ExpandChildItem {
	/**
	 * Fixed at construction; only the group fields change.
	 */
	private final String name;
	private int groupId;
	private int groupPosition;

	public ExpandChildItem(String name, int groupId, int groupPosition) {
		this.name = name;
		this.groupId = groupId;
		this.groupPosition = groupPosition;
	}

	public String getName() {
		return name;
	}

	public int getGroupId() {
		return groupId;
	}

	/**
	 * Sets the group id and, as ids and positions are the same for the filter groups, the position.
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
		this.groupPosition = groupId;
	}

	public int getGroupPosition() {
		return groupPosition;
	}
}
