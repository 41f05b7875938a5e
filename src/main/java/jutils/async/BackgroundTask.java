package jutils.async;

/**
 * A task whose work may end later than doInBackground returns, e.g. when it waits for a server
 * response: the work hands its outcome to setResult or setError whenever it is known, on any
 * thread, and the registered callbacks receive it.
 *
 * @param <T> the type of the result
 */
public abstract class BackgroundTask<T> extends AsyncTask<T> {

  /** Ends the task with the result; later outcomes are ignored. */
  protected void setResult(T value) {
    complete(value);
  }

  /** Ends the task with the error; later outcomes are ignored. */
  protected void setError(Throwable cause) {
    fail(cause);
  }
}
