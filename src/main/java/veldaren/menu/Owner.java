package veldaren.menu;

/**
 * A menu item that serves its label text to the menus that show it.
 */
public interface Owner {

	String getLabelText();
}
