package ji18n.messages;

/**
 * A message text with the key it was translated from; an empty key means a text without a
 * known key.
 */
public class Message {

	private final String key;
	private final String text;

	public Message(String key, String text) {
		this.key = key;
		this.text = text;
	}

	public String getKey() {
		return key;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
