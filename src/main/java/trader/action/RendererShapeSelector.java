package trader.action;

import jtoolbar.ToolbarButton;

import pelbetec.selection.HotkeySelection;

/**
 * A list of chart actions that shows itself as a toolbar button and as a menu button.
 */
public interface RendererShapeSelector
{
	/** A new toolbar button for the list. */
	ToolbarButton createToolbarButton();

	/** The button the list shows in a chart toolbar; the toolbar button unless a list has its own. */
	default ToolbarButton createButton()
	{
		return createToolbarButton();
	}

	/** A new menu button that offers the list's actions. */
	HotkeySelection createMenuButton();
}
