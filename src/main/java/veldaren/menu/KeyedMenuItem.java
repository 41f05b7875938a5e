package veldaren.menu;

/**
 * A menu item with a stable key, independent of its translated text, used to find and restore it.
 */
public interface KeyedMenuItem {

	String getMenuKey();
}
