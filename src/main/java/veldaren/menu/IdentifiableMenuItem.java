package veldaren.menu;

/**
 * A menu entry with an id of its own, by which menus find it to show, hide or replace it.
 */
public interface IdentifiableMenuItem {

	/** The id of the entry. */
	String getMenuId();
}
