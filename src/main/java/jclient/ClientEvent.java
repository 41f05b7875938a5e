package jclient;

/**
 * Events of an order model that come from the client side.
 */
public enum ClientEvent {
    FAILED;
}
