package ixnorel;

/**
 * Told of the API access data the server sends: each new message, and when the data is dropped.
 */
public interface ApiAccessObserver {

    /** The access data was dropped, e.g. because the session ended. */
    void onCleared();

    /** A message with new access data arrived. */
    void onAccessMessage(ApiAccessMessage msg);
}
