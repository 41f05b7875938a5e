/*
 * Handles a click on the tooltip's SSO link. It builds an SSO action for the owning handler's
 * selection set, hands it to the client's SSO manager, and then passes the event to
 * HyperLinkTooltip.onTimer.
 */
package scanner.sidecar.vehicle;

import feature.ssoserver.SsoAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ClientContext;

import jcolumn.HyperLinkTooltip;

class LocationSsoListener implements ActionListener {
	final LocationMouseHandler owner;
	
	LocationSsoListener(LocationMouseHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		SsoAction action = SsoAction.forLocations(owner.selection);
		ClientContext.instance().getSsoManager().perform(action);
		HyperLinkTooltip.onTimer(e);
	}
}
