/*
 * Collects a group's value rows in the order they are added, alongside a fixed name and a title
 * and key that can be set later.
 */
package renterix.me.vms.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter menu group: its name, title, the preference key its chosen value is stored under, and
 * its value rows.
 */
public final class ExpandGroupItem {
	private final String name;
	private String title;
	private String key;
	private final List<ExpandChildItem> children = new ArrayList<ExpandChildItem>();

	public ExpandGroupItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void addChild(ExpandChildItem child) {
		// There is no duplicate check, so the same row can be added twice.
		children.add(child);
	}
}
