package jclient;

/** How a request is handed to the server's request processor. */
public enum RequestMode {
    /** Sent in turn with the other requests of the session. */
    DEFAULT
}
