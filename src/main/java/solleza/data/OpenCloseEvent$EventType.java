package solleza.data;

/**
 * Kind of a trading session boundary. The order matters: at the same time a close (higher
 * ordinal) sorts before an open, so back to back sessions pair up correctly.
 */
public enum OpenCloseEvent$EventType {
	/** A session opens. */
	OPEN,
	/** A session closes. */
	CLOSE
}
