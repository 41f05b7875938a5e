package feature.fyi.lib.json;

/**
 * Handles the server's reply to one request.
 */
public interface ReplyHandler {

	/**
	 * @return whether the reply was handled
	 */
	boolean handle(org.json.h reply, int requestId, Object context);
}
