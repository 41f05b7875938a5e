package feature.fyi.lib.json;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes raw server messages to the reply handler registered for their type. A message whose
 * type has no handler goes to {@link #dispatch}.
 */
public abstract class JsonDispatcher<T> implements JsonHandler<T> {

	/** Name of the request id a reply answers. */
	public static final String REQUEST_ID_KEY = "id";

	private final Map<String, ReplyHandler> handlers = new HashMap<>();

	/** Routes replies of the given type to the handler. */
	protected void register(JsonEncoding type, ReplyHandler handler) {
		handlers.put(type.jsonValue(), handler);
		handlers.put(String.valueOf(type.fixValue()), handler);
	}

	/** Called for a message whose type has no registered handler. */
	protected abstract void dispatch(String type, T source);

	@Override
	public void handle(T message, Object context) {
		org.json.h reply = parse(message);
		String type = reply == null ? null : reply.optString(JsonEncoder.TYPE_KEY, null);
		ReplyHandler handler = type == null ? null : handlers.get(type);
		if (handler == null) {
			dispatch(type, message);
			return;
		}
		int requestId = reply.optInt(REQUEST_ID_KEY, 0);
		if (!handler.handle(reply, requestId, context))
			dispatch(type, message);
	}

	private static org.json.h parse(Object message) {
		if (message instanceof org.json.h)
			return (org.json.h) message;
		if (message instanceof org.json.JSONObject)
			return new org.json.h(((org.json.JSONObject) message).toMap());
		if (message == null)
			return null;
		try {
			return new org.json.h(message.toString());
		} catch (RuntimeException e) {
			return null;
		}
	}
}
