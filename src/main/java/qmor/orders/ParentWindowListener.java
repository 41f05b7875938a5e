/*
 * Hides the popup when the desktop frame it is registered with is dismissed or cancelled. When
 * inverseFlowGuard is false, a popup that is already hidden is left as it is.
 */
package qmor.orders;

import feature.desktop.BotAction;
import feature.desktop.DesktopFrame;

class ParentWindowListener implements BotAction {

	ParentWindowListener(ConnectorPopup connectorPopup) {
		owner = connectorPopup;
	}

	@Override
    public void onDismissed(DesktopFrame desktopFrame) {
		if (!ConnectorPopup.inverseFlowGuard()) {
			if (!owner.isVisible()) {
				return;
			}
		}
		
		owner.setVisible(false);
	}

	@Override
    public void onCancelled(DesktopFrame desktopFrame) {
		if (!ConnectorPopup.inverseFlowGuard()) {
			if (!owner.isVisible()) {
				return;
			}
		}
		
		owner.setVisible(false);
	}

	final ConnectorPopup owner;
}
