package portfolio.view;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import trader.action.ActionBase;

/** Shows the panel's clear button while its action is enabled, and the spacer otherwise. */
class ClearButtonToggle implements PropertyChangeListener {
	final ClearFilterPanel panel;
	final ActionBase action;

	ClearButtonToggle(ClearFilterPanel panel, ActionBase action) {
		this.panel = panel;
		this.action = action;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (ClearFilterPanel.ENABLED.equals(evt.getPropertyName())) {
			panel.updateVisibility(action.isEnabled());
		}
	}
}
