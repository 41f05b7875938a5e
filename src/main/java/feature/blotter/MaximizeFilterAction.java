/*
 * Maximizes the docked filter panel, then tells the ticket view when it is a BlotterTicketsPanel.
 * Outside simulated mode a ticket view of any other type stops after the maximize.
 */
package feature.blotter;

import java.awt.event.ActionEvent;

import feature.blotter.tickets.BlotterTicketsPanel;
import trader.action.BaseAction;

class MaximizeFilterAction extends BaseAction {

	final DockedFilterView panel;

	MaximizeFilterAction(DockedFilterView aPanel) {
		panel = aPanel;
	}

	@Override
	protected void doAction(ActionEvent e) {
		boolean trading = BlotterManager.isSimulated();
		DockedFilterView.maximizeFilter(panel);
		BlotterTicketView component = panel.getTicketView();

		if (!trading) {
			if (!(component instanceof BlotterTicketsPanel)) {
				return;
			}
			component = panel.getTicketView();
		}
		((BlotterTicketsPanel)component).onMaximizeFilterPanel();
	}
}
