package jconnection;

import jfix.ProxyMessage;

/**
 * Handles the received messages of some application message types (tag 6040). A handler
 * names its types through one of the predicates and receives them in handleMessage or
 * onMessage.
 */
public interface MessageHandler2 {

    default boolean isMessageType(int type) {
        return false;
    }

    default boolean isUniverseMessage(int type) {
        return false;
    }

    /** True for the acknowledgement types this handler waits for. */
    default boolean isAck(int type) {
        return false;
    }

    /** True when this handler takes messages of the type. */
    default boolean accepts(int type) {
        return isMessageType(type) || isUniverseMessage(type) || isAck(type);
    }

    default void handleMessage(int type, ProxyMessage msg) {
        onMessage(type, msg);
    }

    default void onMessage(int type, ProxyMessage msg) {
    }
}
