package jclient;

/**
 * Marks a listener of a view's data updates: the view registers it with the update sources it
 * shows and hands each update to the listener's own methods.
 */
public interface UpdateListener {
}
