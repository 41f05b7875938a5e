package jutils;

/**
 * Hands each change on to a wrapped listener. Two wrappers of the same listener are equal, so a
 * new wrapper removes the one added before.
 */
public class ListenerWrapper<T> implements Listener<T> {
  private final Listener<T> delegate;

  public ListenerWrapper(Listener<T> delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onStateChanged(T value) {
    delegate.onStateChanged(value);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ListenerWrapper && ((ListenerWrapper<?>) o).delegate.equals(delegate);
  }

  @Override
  public int hashCode() {
    return delegate.hashCode();
  }

  @Override
  public String toString() {
    return "ListenerWrapper[" + delegate + "]";
  }
}
