package jclient;

import jsecdef.SecdefResponse;

/**
 * Gets the answer to a security definition request, or the reason it failed.
 */
public interface SecdefCallback {

    void process( SecdefResponse response);

    void onError( String reason);
}
