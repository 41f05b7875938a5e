/*
 * Builds the Help menu with one Legend entry, handled by LegendAction. The legend dialog is built
 * once from a JOptionPane holding the plot explanation and then reused.
 */
package com.ib.nia.omed.view.menu;

import com.ib.nia.omed.Messages;
import com.ib.nia.omed.view.ViewFonts;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

public class HelpMenu extends JMenu
{
	private JDialog legendDialog = null;

	/**
	 * Constructs the HelpMenu instance.
	 */
	public HelpMenu()
	{
		super(Messages.getMessage("Help"));
		this.add(new LegendAction(this, Messages.getLabel("Legend")));
	}

	/**
	 * Creates the legend help dialog.
	 * 
	 */
	private JDialog createLegendDialog()
	{
		if (legendDialog == null)
		{
			String message = Messages.getMessage("Plot_Explanation");
			JOptionPane legendPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
			legendDialog = legendPane.createDialog(this, Messages.getMessage("Legend_Help"));
			// The dialog is modeless, so the main window stays usable while the legend is open.
			legendDialog.setModal(false);
		}

		// Fonts are refreshed and the dialog repacked on every call, so its size follows the
		// current font.
		ViewFonts.updateFont(legendDialog.getContentPane());
		legendDialog.pack();

		return legendDialog;
	}

	/** The legend dialog, built on first use; for the menu's actions. */
	static JDialog legendDialogOf(HelpMenu menu)
	{
		return menu.createLegendDialog();
	}
}
