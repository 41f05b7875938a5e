package jconnection.service;

/**
 * Told of the answer to a request sent to a data service, or that the service could not answer it.
 */
public interface ResponseListener {

    /** The service answered the request with the message. */
    void onResponse(String requestId, Object response);

    /** The request failed, e.g. its service went away; the text says why. */
    void onError(String requestId, String reason);
}
