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

	/** Excludes the item while the feature selector does not allow the kind registered for it. */
	private final MenuItemUpdater itemUpdater = (owner, kind) -> state.setExcluded(kind != null && !owner.isAllowed(kind));

	public MenuItemState getState() {
		return state;
	}

	/** Brings the item in line with the feature selector. */
	public MenuItemUpdater getItemUpdater() {
		return itemUpdater;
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
