package trader.action;

import java.util.List;

import jtoolbar.ToolbarButton;

import veldaren.HotkeySelection;

/**
 * A list of chart actions that shows itself as a toolbar button and as a menu entry. The list
 * knows its actions, whether it is enabled, and which of its actions are selected.
 * <p>
 * Each pair of creation methods falls back on the other ({@link #createButton()} and
 * {@link #createToolbarButton()}, {@link #createComponent()} and {@link #createMenuButton()}), so
 * an implementation overrides one method of each pair, whichever name fits it.
 */
public interface ActionListProvider
{
	/** The actions of the list, in the order they are offered. */
	List<?> getItems();

	boolean isEnabled();

	void setEnabled( boolean enabled );

	/** Whether the action at the index is the selected one. */
	boolean isSelected( int index );

	/** Number of selected actions. */
	int getSelectedCount();

	/** A new toolbar button for the list; may be null when the list has none. */
	default ToolbarButton createToolbarButton()
	{
		return createButton();
	}

	/** The button the list shows in a chart toolbar. */
	default ToolbarButton createButton()
	{
		return createToolbarButton();
	}

	/** A new menu entry that offers the list's actions. */
	default HotkeySelection createMenuButton()
	{
		return createComponent();
	}

	/** The menu entry of the list. */
	default HotkeySelection createComponent()
	{
		return createMenuButton();
	}

	/** Whether the item belongs to the list, e.g. to filter a toolbar's items by it. */
	default boolean accepts( Object item )
	{
		List<?> items = getItems();
		return items != null && items.contains( item );
	}
}
