package jclient;

/**
 * Called back when a request to the server is answered.
 */
public interface RequestCallback {
}
