package veldaren.plaf;

import java.awt.Component;

/**
 * A vertical list of item components with a view to put into a scroll pane.
 */
public interface PopupMenuOverlay {

	/** The component that shows the items. */
	Component getView();

	void addItem(Component item);

	void clearItems();
}
