/*
 * Runnable that performs the SSO logout action when run, so logout can be handed to any executor.
 */
package trader.order.proc;

import feature.ssoserver.SsoAction;

final class SsoLogoutTask implements Runnable {
	
	@Override
	public void run() {
		SsoAction.LOGOUT.perform();
	}

}
