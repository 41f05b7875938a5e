/*
 * Forwards each event to the action held by the model's current ClearingResult, or to the model's
 * default action when there is none. It counts as enabled only when such a result action exists
 * and the result itself is enabled.
 */
package trader.tab;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

class DelegatingAction extends BaseTabAction {
	final ClickTraderTableModel model;

	DelegatingAction(ClickTraderTableModel model, String s) {
		super(model, s);
		this.model = model;
	}

	@Override
	protected void perform(ActionEvent event) {
		WindowAction action = null;
		ClearingResult cr = model.getClearingResult();
		if (cr != null && cr.getAction() != null) {
			action = cr.getAction();
		} else {
			action = ClickTraderTableModel.getDefaultAction();
		}
		action.actionPerformed(event);
	}

	@Override
	public boolean isActionEnabled() {
		ClearingResult clr = model.getClearingResult();
		if (clr == null || clr.getAction() == null) {
			return false;
		}
		return clr.isEnabled();
	}
}
