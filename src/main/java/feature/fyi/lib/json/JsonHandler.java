package feature.fyi.lib.json;

/**
 * Takes in one raw message from the notification server.
 */
public interface JsonHandler<T> {

	/** Handles the message; context is handed on to whoever the message is routed to. */
	void handle(T message, Object context);
}
