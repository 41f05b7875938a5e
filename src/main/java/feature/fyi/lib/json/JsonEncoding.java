package feature.fyi.lib.json;

/**
 * A message type or subtype as it is written on the wire: as a JSON code or as a FIX number.
 */
public interface JsonEncoding {

	/** The code written in JSON messages. */
	String jsonValue();

	/** The single-character form of the JSON code. */
	char charValue();

	/** The number written in FIX messages. */
	int fixValue();
}
