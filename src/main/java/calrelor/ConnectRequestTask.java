/*
 * Handles one incoming connect request for a CtciConnector. It records the client status. An
 * accepted request becomes the connector's ccp circuit and starts its connection. A refused one is
 * logged and rejected, and then the server socket is restarted.
 */
package calrelor;

import jutils.StringUtils;

class ConnectRequestTask implements Runnable {

	final int code;
	final CircuitSession request;
	final boolean isValid;
	final CtciConnector owner;

    ConnectRequestTask(final CtciConnector owner, final boolean isValid, final CircuitSession request, final int code) {
    	this.owner = owner;
		this.isValid = isValid;
		this.request = request;
		this.code = code;
	}

	@Override
	public void run() {
		final StringUtils[] flags = GatewayFrame.getFlags();
        CtciConnector.contextOf(owner).setOrderRoutingClientStatus(isValid);
        int result = isValid ? 1 : 0;
		if ( flags != null) {
			if ( isValid) {
	        	CtciConnector.setCcpCircuit(owner, request);
	        	owner.startConnection();
	   			if ( flags != null) {
	   				return;
	   			}
			}
			CtciConnector.logMessage("Refused to accept connect request: not from trusted host");
			// The caller's code replaces the 0 that was computed from isValid.
			result = code;
		}
		CtciConnector.rejectRequest(result, request);
		CtciConnector.startServerSocketOf(owner);
	}


}
