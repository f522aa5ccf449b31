package renterix.me.vms.model;

/**
 * A header of the picture filter menu: the group's name and the choices made in it, as shown.
 */
public class MenuGroup {
	public String name;
	public String chosenItems;
}
