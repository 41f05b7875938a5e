/*
 * Runnable queued by GatewayCallback, which passes the callback's owning window to
 * GatewayWindow.handleUpdate.
 */
package calrelor;

class GatewayCallbackRunner implements Runnable {

	final GatewayCallback callback;

	GatewayCallbackRunner(GatewayCallback gatewaycallback) {
		callback = gatewaycallback;
	}

	@Override
	public void run() {
		GatewayWindow.handleUpdate(callback.owner);
	}
}
