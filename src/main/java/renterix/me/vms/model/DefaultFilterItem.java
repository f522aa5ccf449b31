/*
 * Builds a row in group 0 at position 0 with the given name.
 */
package renterix.me.vms.model;

/**
 * The "all" placeholder row a filter group shows before its values load.
 */
public final class DefaultFilterItem extends ExpandChildItem {

	public DefaultFilterItem(String name) {
		super(name, 0, 0);
	}
}
