/*
 * Hands out the NotificationModel and exposes connect, connection state and ConnectionListener
 * registration.
 */
package feature.fyi.lib.model;

public interface NotificationModelProvider {
	
	NotificationModel getModel();

	void connect();

	boolean isConnected();

	void addConnectionListener(ConnectionListener listener);

	void removeConnectionListener(ConnectionListener listener);
}
