package jclient;

import jsecdef.SecdefResponse;

/**
 * Gets the answer to a security definition request, or the reason it failed. A failure comes to
 * onError, which passes it on to failed; an implementation overrides the one that suits it.
 */
public interface SecdefCallback {

    void process( SecdefResponse response);

    default void onError( String reason) {
        failed( reason);
    }

    /** The request failed; logged unless overridden. */
    default void failed( String reason) {
        org.apache.logging.log4j.LogManager.getLogger( SecdefCallback.class).warn( "security definition request failed: {}", reason);
    }
}
