package com.ib.jolt.util;

/**
 * Something that holds resources (listeners, subscriptions, timers) and releases them when
 * destroyed.
 */
@DontObfuscate
@FunctionalInterface
public interface Destroyable {

    /** Releases what this object holds. */
    void destroy();
}
