package trader.order;

/**
 * Told when an asynchronous step on an order finished, e.g. applying algo settings. The producer
 * calls {@link #complete(boolean)}; implementations override the step they handle.
 */
public interface CompletionCallback
{
  /** False when the callback no longer wants to hear of the result. */
  default boolean isEnabled()
  {
    return true;
  }

  /** The step finished; by default the order goes on to be submitted. */
  default void onComplete(boolean success)
  {
    submit(success);
  }

  /** Goes on with the order; with false it is held back. */
  default void submit(boolean proceed)
  {
  }

  /** Reports the end of the step to an enabled callback. */
  default void complete(boolean success)
  {
    if (isEnabled())
    {
      onComplete(success);
    }
  }
}
