/*
 * Applies the state chosen in a sub-panel's state combo through the panel's handler and then
 * refreshes the panel; nothing happens when no state is selected. The handler runs when the
 * state's getFlag is true, and with flags present it is also called once before that check.
 */
package feature.integratedticket.orderentry;

import java.awt.event.ActionEvent;

import trader.action.JtsAction;

class OeSelectAction extends JtsAction {
	final OeSubPanel panel;
	OeSelectAction(OeSubPanel oeSubPanel) {
		super();
		this.panel = oeSubPanel;
	}

	@Override
	public void perform(ActionEvent event) {
		int[] flags = OeOrderModel.flags();
		final OrderEntryState selectedState = (OrderEntryState) OeSubPanel.stateComboOf(this.panel).getSelectedItem();
		if (selectedState == null) {
			return;
		}
		
		if (flags != null) {
			if (flags == null) {
				this.panel.refresh();
				return;
			}
			OeSubPanel.handlerOf(this.panel).apply(selectedState);
		}
			if (selectedState.getFlag()) {
				OeSubPanel.handlerOf(this.panel).apply(selectedState);
			}
			this.panel.refresh();
	}
}
