/*
 * Forwards each action event it receives to handleAction on the manager that
 * OptionComboPanel.managerOf returns for the owning panel.
 */
package trader.option.combo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the panel's manager.
 */
class ComboPanelActionListener implements ActionListener {
	final OptionComboPanel owner;

	ComboPanelActionListener(OptionComboPanel panel) {
		this.owner = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		OptionComboPanel.managerOf(owner).handleAction();
	}

}
