package com.ib.nia.omed.view.menu;

import com.ib.nia.omed.Messages;
import com.ib.nia.omed.view.ViewFonts;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The Display menu of the volatility curve window: the views other parts register, one item per
 * action, in the order they were added. An action is added once.
 */
public class DisplayMenu extends JMenu
{
	public DisplayMenu()
	{
		super(Messages.getMessage("Display"));
	}

	/** Adds an item for the action, unless the menu already has one for it. */
	public JMenuItem addAction(Action action)
	{
		for (int i = 0; i < getItemCount(); i++)
		{
			JMenuItem item = getItem(i);
			if (item != null && item.getAction() == action)
			{
				return item;
			}
		}
		JMenuItem item = add(action);
		ViewFonts.updateFont(item);
		return item;
	}

	/** Removes the item of the action, if there is one. */
	public void removeAction(Action action)
	{
		for (int i = getItemCount() - 1; i >= 0; i--)
		{
			JMenuItem item = getItem(i);
			if (item != null && item.getAction() == action)
			{
				remove(i);
			}
		}
	}
}
