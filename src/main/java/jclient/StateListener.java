package jclient;

/**
 * Marks a holder of a view's state (for example its sorting) that the view keeps while it is
 * shown and asks again when it is rebuilt.
 */
public interface StateListener {
}
