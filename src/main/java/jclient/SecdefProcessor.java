package jclient;

import jsecdef.SecdefResponse;

/** Handles the reply to a contract definition request, or its failure. */
public interface SecdefProcessor {

    void process( SecdefResponse response);

    void onError( String error);
}
