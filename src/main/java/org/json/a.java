package org.json;

/**
 * The base of JSON errors; JSONException is the one thrown.
 */
public class a extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public a(String message) {
		super(message);
	}

	public a(String message, Throwable cause) {
		super(message, cause);
	}
}
