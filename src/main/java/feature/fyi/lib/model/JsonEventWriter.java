package feature.fyi.lib.model;

/**
 * Adds one write method per event type.
 */
public interface JsonEventWriter<T extends Object> extends JsonFieldWriter<T> {

	void writeMessage(MessageEvent w, T value);
	void writeOptions(OptionsEvent w, T value);
	void writePayload(PayloadEvent w, T value);
	void writeCallback(CallbackEvent w, T value);
	void writeDefinition(DefinitionEvent w, T value);
	void writeAction(ActionEvent w, T value);
	void writeNotificationEvent(DisclaimerMessage w, T value);
	/**
	 * Takes no value, unlike the other methods.
	 */
	void writeDone(DoneEvent w);
	void writeJson(JsonEvent w, T value);
	
}
