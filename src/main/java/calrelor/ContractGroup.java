package calrelor;

import jclient.SslPromptTarget;

import twslaunch.jconnection.Connection;
import twslaunch.jconnection.Endpoint;
import twslaunch.jutils.CollectionUtils;

/**
 * The answer to the SSL prompt of the order routing connection: with SSL chosen, the server
 * endpoint switches to SSL (and to the SSL port next to a plain one) and contact starts again.
 */
class ContractGroup implements SslPromptTarget {
	private final CtciConnection connection;

	ContractGroup(CtciConnection connection) {
		this.connection = connection;
	}

	@Override
	public String getDescription() {
		return connection.getDescription();
	}

	@Override
	public void onUseSsl() {
		Endpoint endpoint = connection.owner.getConnectionSettings().getEndpoint();
		endpoint.setUseSsl(true);
		if (!Connection.isSslPort(endpoint.getPort())) {
			endpoint.setPort(endpoint.getPort() + 1);
		}
		CircuitSession.getLog().info("Reconnecting using SSL to {}", endpoint);
		CollectionUtils.runLater(new StartContactTask(connection.owner.getConnector()));
	}

	@Override
	public void onDecline() {
		CircuitSession.getLog().info("SSL declined; the order routing connection stays down");
		connection.owner.getConnector().setStatusMessage("SSL required");
	}
}
