package rallero.paced;

/**
 * Hears how a paced request goes: its data loaded, then updated, or it failed or was stopped.
 */
public interface PacedRequestListener<T> {

	void onLoaded(T request);

	/** More data arrived after the first load; the same as a load by default. */
	default void onUpdated(T request) {
		onLoaded(request);
	}

	void onFailed(String message);

	/** The request was stopped before it finished; a failure by default. */
	default void onStopped(String message) {
		onFailed(message);
	}
}
