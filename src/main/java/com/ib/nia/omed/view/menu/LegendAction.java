package com.ib.nia.omed.view.menu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Help menu entry that shows the legend of the plot; the dialog is not modal, so it can stay open
 * beside the chart.
 */
class LegendAction extends AbstractAction
{
	private final HelpMenu menu;

	LegendAction(HelpMenu menu, String label)
	{
		super(label);
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		JDialog dialog = HelpMenu.legendDialogOf(menu);
		dialog.setLocationRelativeTo(menu.getTopLevelAncestor());
		dialog.setVisible(true);
		dialog.toFront();
	}
}
