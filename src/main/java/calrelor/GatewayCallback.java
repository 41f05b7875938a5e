/*
 * Defers each update notification by queueing a GatewayCallbackRunner through
 * StringUtils.invokeLater instead of handling it on the calling thread.
 */
package calrelor;

import rallero.UpdateListener;

import jutils.StringUtils;

class GatewayCallback implements UpdateListener {

	final GatewayWindow owner;

	GatewayCallback(GatewayWindow frame) {
		owner = frame;
	}

	@Override
	public void onUpdate() {
		StringUtils.invokeLater(new GatewayCallbackRunner(this));
	}
}
