package veldaren.plaf;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * Menu item UI that can hide its item: the item takes no space while the feature selector
 * excludes it or its collapsible group is collapsed.
 */
public class ScrollBarUI extends BasicMenuItemUI {

	/** Size of a hidden item. */
	public static final Dimension HIDDEN_SIZE = new Dimension(0, 0);

	private final MenuItemState state = new MenuItemState();

	public MenuItemState getState() {
		return state;
	}

	/** The state, read for whether the item expands its group. */
	public MenuItemState getModel() {
		return state;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		return state.isVisible() ? super.getPreferredSize(c) : HIDDEN_SIZE;
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		return state.isVisible() ? super.getMinimumSize(c) : HIDDEN_SIZE;
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		return state.isVisible() ? super.getMaximumSize(c) : HIDDEN_SIZE;
	}
}
