/*
 * Two-method callback for connect and disconnect events; neither passes arguments.
 */
package feature.fyi.lib.model;

public interface ConnectionListener {
	
	void onConnect();
	
	void onDisconnect();
}
