package feature.livetv;

/**
 * A live media stream could not be loaded; the message is the text shown to the user.
 */
public class LiveMediaException extends Exception {
	private static final long serialVersionUID = 1L;

	public LiveMediaException(String message) {
		super(message);
	}

	public LiveMediaException(String message, Throwable cause) {
		super(message, cause);
	}
}
