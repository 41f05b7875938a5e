package feature.fyi.lib.communication;

import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.json.JsonHandler;

/**
 * Carries the notification messages to the server and hands the server's messages to a handler.
 *
 * @param <T> the form the server's messages arrive in
 */
public interface Transport<T> {

	/** Sets the handler every message received from the server goes to. */
	void setJsonHandler(JsonHandler<T> handler);

	/** Whether received messages may arrive on more than one thread. */
	boolean isMultiThreaded();

	/** Sends a message to the server. */
	void send(JsonEncoder message);

	/** Reports a received message that nothing handled. */
	void reportUnhandled(String reason, Object message);
}
