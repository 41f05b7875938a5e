package rallero.paced;

import jalrotor.models.Callback;

/**
 * Makes a callback a query client: a result is handed over as it is, and a failure hands over
 * the empty result, so the callback is always called once per answer.
 */
public final class CallbackWrapper<T> implements QueryClient<T> {
	private final Callback<T> callback;
	private final T emptyResult;
	private volatile String lastError;

	private CallbackWrapper(Callback<T> callback, T emptyResult) {
		this.callback = callback;
		this.emptyResult = emptyResult;
	}

	public static <T> CallbackWrapper<T> wrap(Callback<T> callback, T emptyResult) {
		return new CallbackWrapper<>(callback, emptyResult);
	}

	@Override
	public void passResult(T value) {
		callback.execute(value == null ? emptyResult : value);
	}

	@Override
	public void passError(T value) {
		callback.execute(emptyResult);
	}

	@Override
	public void passErrorText(String message) {
		lastError = message;
		callback.execute(emptyResult);
	}

	@Override
	public void passResultText(String message) {
		lastError = message;
		callback.execute(emptyResult);
	}

	/** The message of the last failure, or null. */
	public String getLastError() {
		return lastError;
	}
}
