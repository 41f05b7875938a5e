/*
 * Opens the Account Manager through the application's SSO controller when the listener fires. The
 * service ids the controller knows are passed to SsoAction.forServiceIds and performed. When
 * GatewayFrame.getFlags() is non-null and the controller reports no known service ids, a message
 * is shown and nothing is performed.
 */
package calrelor;

import feature.ssoserver.SsoAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import jclient.SsoController;

import jutils.StringUtils;

import twslaunch.jutils.UiUtils;

class AccountManagerAction implements ActionListener {

	final GatewayWindow owner;

	AccountManagerAction(GatewayWindow frame) {
		owner = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		final StringUtils[] flags = GatewayFrame.getFlags();
		SsoController controller = GatewayWindow.application().ssoController();
		if (flags != null) {
			if (!controller.hasKnownServiceIds()) {
				UiUtils.showMessage("Account Manager cannot be open for unknown API-specific serviceIds");
				return;
			}
			controller = GatewayWindow.application().ssoController();
		}
		final Set<String> serviceIds = controller.serviceInfo().getServiceIds();
		// An empty set performs nothing, and the controller is fetched again from the application
		// for the call.
		if ((flags == null || serviceIds != null) && !serviceIds.isEmpty()) {
			GatewayWindow.application().ssoController().perform(SsoAction.forServiceIds(serviceIds));
		}

		// With non-null flags the method ends here, so the message below is reached only when the
		// flags are null.
		if (flags != null) {
			return;
		}

		UiUtils.showMessage("Account Manager cannot be open for unknown API-specific serviceIds");
	}
}
