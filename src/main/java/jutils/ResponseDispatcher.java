package jutils;

import java.util.function.BiConsumer;

/**
 * Hands each response of a request to the listener, until disposed.
 */
public class ResponseDispatcher<K, V> {
  private volatile Object listener;

  /** The listener: a BiConsumer of the request key and its response. */
  public ResponseDispatcher(Object listener) {
    this.listener = listener;
  }

  /** Hands the response of the key to the listener. */
  @SuppressWarnings("unchecked")
  public void dispatch(K key, V response) {
    Object l = listener;
    if (l instanceof BiConsumer) {
      ((BiConsumer<K, V>) l).accept(key, response);
    }
  }

  /** Stops handing responses on. */
  public void dispose() {
    listener = null;
  }
}
