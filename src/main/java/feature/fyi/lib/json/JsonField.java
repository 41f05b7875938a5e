package feature.fyi.lib.json;

/**
 * A named field of a JSON message.
 */
public interface JsonField {

	/** The name the field has in the JSON object. */
	String getName();
}
