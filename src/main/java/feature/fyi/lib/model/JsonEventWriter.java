/*
 * Visitor-style writer for incoming messages. onMessage picks a typed write method by the
 * message's runtime class and hands it the message plus a caller-supplied value of type T. The
 * default onSuccess, onError and write methods route acknowledgements, errors and unhandled
 * messages to the base writeIndexed and writeNamed calls from JsonFieldWriter.
 */
package feature.fyi.lib.model;

public interface JsonEventWriter<T extends Object> extends JsonFieldWriter<T> {

	void writeMessage(CountMessage w, T value);
	void writeOptions(NotificationUpdateMessage w, T value);
	void writePayload(BadgeUpdateMessage w, T value);
	void writeCallback(ConfigurationRequestMessage w, T value);
	void writeDefinition(MarkDisclaimerResult w, T value);
	void writeAction(AbstractPreferenceMessage w, T value);
	void writeNotificationEvent(DisclaimerMessage w, T value);
	void writeDone(DoneMessage w);
	void writeJson(HtmlrResponse w, T value);

	/** An acknowledgement of the request with the given id. */
	@SuppressWarnings("unchecked")
	default void onSuccess(feature.fyi.lib.json.JsonEncoding type, int requestId, Object context) {
		// The cast to T is unchecked, so a context of the wrong type fails only where the
		// implementation first uses it as T.
		writeIndexed(type, requestId, (T) context);
	}

	/** An error answer to the request with the given id. */
	@SuppressWarnings("unchecked")
	default void onError(feature.fyi.lib.json.JsonEncoding type, int requestId, String error, Object context) {
		writeNamed(type, requestId, error, (T) context);
	}

	/** A message whose type has no reply handler: written under the type text. */
	default void write(feature.fyi.lib.json.JsonEncoding type, int requestId, String text, T value) {
		writeNamed(type, requestId, text, value);
	}

	/** Hands a received message to the write method of its kind. */
	@SuppressWarnings("unchecked")
	default void onMessage(feature.fyi.lib.json.JsonEncoder message, Object context) {
		// The same unchecked cast applies; a wrong context type surfaces inside the chosen write
		// method, not here.
		T value = (T) context;
		// The first matching instanceof wins, so order matters. MetaConfigurationRequest is tested
		// before ConfigurationRequestMessage and AbstractPreferenceMessage and is routed to
		// writeAction, which requires it to be an AbstractPreferenceMessage. Anything unmatched
		// falls through to write with request id 0 and the message's toString text.
		if (message instanceof CountMessage) writeMessage((CountMessage) message, value);
		else if (message instanceof NotificationUpdateMessage) writeOptions((NotificationUpdateMessage) message, value);
		else if (message instanceof BadgeUpdateMessage) writePayload((BadgeUpdateMessage) message, value);
		else if (message instanceof MarkDisclaimerResult) writeDefinition((MarkDisclaimerResult) message, value);
		else if (message instanceof MetaConfigurationRequest) writeAction((AbstractPreferenceMessage) message, value);
		else if (message instanceof ConfigurationRequestMessage) writeCallback((ConfigurationRequestMessage) message, value);
		else if (message instanceof AbstractPreferenceMessage) writeAction((AbstractPreferenceMessage) message, value);
		else if (message instanceof DisclaimerMessage) writeNotificationEvent((DisclaimerMessage) message, value);
		else if (message instanceof DoneMessage) writeDone((DoneMessage) message);
		else if (message instanceof HtmlrResponse) writeJson((HtmlrResponse) message, value);
		else write(message.getMessageType(), 0, message.toString(), value);
	}
	
}
