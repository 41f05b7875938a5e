/*
 * Tells the user that an order-routing login failed, using the message and connector held by its
 * FailureNotifyTask. When UrlRegistry.INSTANCE is active, an error dialog is shown and the
 * settings window reopens for another try; otherwise the message goes to Notifier.
 */
package calrelor;

import jutils.StringUtils;

import twslaunch.ji18n.I18n;
import twslaunch.jconnection.ErrorDialog;
import twslaunch.jutils.Notifier;
import twslaunch.trader.common.url.UrlRegistry;

class OrderRoutingLoginTask implements Runnable {

	final FailureNotifyTask m_owner;

    OrderRoutingLoginTask(final FailureNotifyTask owner) {
    	m_owner = owner;
	}

	@Override
	public void run() {
		final StringUtils[] flags = GatewayFrame.getFlags();
		if ( UrlRegistry.INSTANCE.isActive()) {
			ErrorDialog.show(CtciConnector.contextOf(m_owner.owner), I18n.get("Order_routing_login_failed"));
			CtciConnector.contextOf(m_owner.owner).getSettings().setEditable(true);
			// The login window shows the reason under its fields and takes another login.
			CtciConnector.contextOf(m_owner.owner).getSettings().showMessage(m_owner.message);
			CtciConnector.contextOf(m_owner.owner).getSettings().setControlsEnabled(true);
			CtciConnector.contextOf(m_owner.owner).getSettings().setVisible(true);
			// With flags present, returning here skips Notifier, so the message is not shown a
			// second time.
			if ( flags != null) {
				return;
			}
		}
		Notifier.show(m_owner.message);
	}

}
