package veldaren.newpage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Passes the mode picked next to the clearing combo on to the page's clearing. */
class ModeSelectionListener implements ActionListener
{
	private final NewPagePanel panel;

	ModeSelectionListener(NewPagePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object mode = panel.getModeCombo().getSelectedItem();
		FinancialsPeriod.setMode(NewPagePanel.pageHelperOf(panel), mode == null ? null : mode.toString());
	}
}
