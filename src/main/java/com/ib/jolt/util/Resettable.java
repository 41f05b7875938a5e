package com.ib.jolt.util;

/**
 * Something that can drop its state and start over, for example after a reconnect.
 */
public interface Resettable {

    void reset();
}
