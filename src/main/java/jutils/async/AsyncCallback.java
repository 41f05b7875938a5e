package jutils.async;

/**
 * A {@link Callback} called back on another thread than the one that asked.
 */
public interface AsyncCallback<T> extends Callback<T> {
}
