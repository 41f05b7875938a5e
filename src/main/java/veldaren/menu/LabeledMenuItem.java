package veldaren.menu;

/**
 * A menu item that names itself by a label of its own, kept apart from the text it shows (which
 * may carry decorations such as a count or a shortcut).
 */
public interface LabeledMenuItem {

	/** The item's own label; empty where the item has none and its text stands for it. */
	String getLabel();
}
