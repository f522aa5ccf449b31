/*
 * Mutable bean for one tag. TagView reads the name and the checked flag when an item is set on it.
 */
package renterix.me.vms.ui.tagview;

/**
 * One tag of a TagListView: an id, a name, and whether it is checked and selected.
 */
public class TagItem {
	private int id;
	private String name;
	/**
	 * Decides the colors TagView.setItem gives the tag. Changing it later does not recolor the
	 * view until setTagChecked is called.
	 */
	private boolean checked;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
