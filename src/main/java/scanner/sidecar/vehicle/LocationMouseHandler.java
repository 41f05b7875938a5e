/*
 * Mouse handler for a location entry. It shows a hyperlink tooltip with the location's display
 * name and a hint line. When SSO is enabled in the user settings, it adds an SSO link whose
 * listener acts on the selection set held here.
 */
package scanner.sidecar.vehicle;

import java.awt.event.MouseEvent;
import java.util.Set;

import jclient.ClientContext;

import veldaren.MouseEventHandler;

import jcolumn.HyperLinkTooltip;

import scanner.Location;
import trader.common.tag.Tags;

final class LocationMouseHandler implements MouseEventHandler {
	final Location location;
	final Set selection;
	
	LocationMouseHandler(Location location, Set selection) {
		this.location = location;
		this.selection = selection;
	}
	
	@Override
	public void handle(MouseEvent e) {
		// The SSO setting is read twice, once for the link text and once for the final argument;
		// with SSO off the link text is null.
		HyperLinkTooltip.show(e, location.getDisplayName() + "\n" + Tags.LOCATION_TOOLTIP_HINT.getText(), 
			ClientContext.instance().getUserSettings().getSsoSettings().isEnabled() ? Tags.SSO_LINK.getText() : null, 
					new LocationSsoListener(this), null,
			ClientContext.instance().getUserSettings().getSsoSettings().isEnabled());
	}
}
