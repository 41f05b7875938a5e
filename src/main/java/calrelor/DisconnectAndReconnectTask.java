/*
 * Runs on the queue after onConnected. It shows the order-routing server as up and refreshes the
 * title. With flags and no ccpCircuit yet, it drops the remote session and starts the FIX
 * listener. Otherwise it stores the session as clientCircuit and, if a ccpCircuit exists, links
 * the two through setupCircuits.
 */
package calrelor;

import twslaunch.jconnection.DisconnectReason;

class DisconnectAndReconnectTask implements Runnable {
	final CtciConnector owner;
	final CircuitSession circuit;
	final int sessionId;

	DisconnectAndReconnectTask(CtciConnector owner, CircuitSession ccpSession, int sessionId) {
		this.owner = owner;
		this.circuit = ccpSession;
		this.sessionId = sessionId;
	}

	public void run() {
		CtciConnector.contextOf(owner).setOrderRoutingServerStatus(true, DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS);
		CtciConnector.contextOf(owner).updateTitle();
		boolean isPro = GatewayFrame.getFlags() != null;	
		CircuitSession ccpCircuit = CtciConnector.ccpCircuitOf(owner);
	    if (isPro) {
			if (ccpCircuit == null) {
				// no FIX client yet: drop the remote session and wait for the client to connect
				CtciConnector.logMessage("Disconnect " + circuit + " until FIX client connects");
				// The server status just set to up is turned back down, with inactivity as the
				// reason.
				CtciConnector.contextOf(owner).setOrderRoutingServerStatus(false, DisconnectReason.DISCONNECT_ON_INACTIVITY);
				CtciConnector.closeCircuitOf(sessionId, circuit);
				CtciConnector.startServerSocketOf(owner);
				return;
			}
		}
		CtciConnector.setClientCircuit(owner, circuit);
		if (ccpCircuit == null) // no FIX client to relay to yet
			return;
		// The key from onConnected is the remote id, and ccpCircuit's id is the local one.
		CtciConnector.setupCircuitsOf(owner, sessionId, ccpCircuit.getSessionId());
	}
}
