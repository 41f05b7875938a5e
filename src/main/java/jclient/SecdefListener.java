package jclient;

import jsecdef.SecdefResponse;

/** Receives the contract definitions a lookup found, or why it failed. */
public interface SecdefListener {

    void process( SecdefResponse response);

    void onFailure( String message);
}
