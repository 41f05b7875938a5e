package veldaren.newpage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Told when another layout is chosen: drops a pending layout no longer selected and opens the
 * configurator for the new-layout entry, going back to the index the combo started on.
 */
class LayoutSelectionListener implements ActionListener
{
	private final NewPagePanel panel;
	private final int initialIndex;

	LayoutSelectionListener(NewPagePanel panel, int initialIndex)
	{
		this.panel = panel;
		this.initialIndex = initialIndex;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.restoreSelection(initialIndex);
	}
}
