package rallero.paced;

/**
 * Receives the answer to a paced query. The query handlers call the pass methods; a client
 * overrides the on methods it needs, each of which by default hands over to a more general one.
 */
public interface QueryClient<T> {

	/** A result arrived. */
	default void passResult(T value) {
		onResponse(value);
	}

	/** The query failed with a response describing the error. */
	default void passError(T value) {
		onError(String.valueOf(value));
	}

	/** The query failed with the message given. */
	default void passErrorText(String message) {
		onError(message);
	}

	/** A result that only carries a message, such as that no route was found. */
	default void passResultText(String message) {
		onFailure(message);
	}

	default void onResponse(T value) {
	}

	/** A later result of a subscription. */
	default void onUpdate(T value) {
		onResponse(value);
	}

	/** The last result of a query answered in parts. */
	default void onResponseDone(T value) {
		onResponse(value);
	}

	default void onError(String message) {
		onFailure(message);
	}

	default void onFailure(String message) {
		reportFailure(message);
	}

	/** Where a client reports a failure to its user; nothing by default. */
	default void reportFailure(String message) {
	}
}
