package feature.fyi.lib.communication;

/**
 * Fields of a server reply: the acknowledgement, the error text and the payload object.
 */
public enum MessageFields {
	ACK("ack"),
	ERROR("error"),
	PAYLOAD("payload");

	private final String key;

	MessageFields(String key) {
		this.key = key;
	}

	/** The name of the field in the reply. */
	public String key() {
		return key;
	}

	/** The object held by this field of the reply, or null when it has none. */
	public org.json.h from(org.json.h reply) {
		return reply == null ? null : reply.p(key);
	}
}
