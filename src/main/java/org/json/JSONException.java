package org.json;

/**
 * Thrown when JSON text is malformed or a value is missing or of the wrong type.
 */
public class JSONException extends a {

	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}

	public JSONException(String message, Throwable cause) {
		super(message, cause);
	}

	public JSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
