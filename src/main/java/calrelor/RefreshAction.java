/*
 * Clears the content view of the owning GatewayPanel. If GatewayFrame.getFlags() is non-null and
 * the panel has no content view, it does nothing.
 */
package calrelor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

class RefreshAction implements ActionListener {

	final GatewayPanel owner;

	RefreshAction(GatewayPanel panel) {
		owner = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		final StringUtils[] flags = GatewayFrame.getFlags();
		if (flags != null && GatewayPanel.contentView(owner) == null) {
			return;
		}
		GatewayPanel.contentView(owner).clear();
	}
};
