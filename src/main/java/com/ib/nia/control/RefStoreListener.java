package com.ib.nia.control;

/**
 * A party that sends messages to or takes data from the reference store; messages carry it as
 * their source and write its name.
 */
public interface RefStoreListener {

    /** The kind of listener; the class name unless the listener says otherwise. */
    default String getTypeName() {
        return getClass().getSimpleName();
    }

    /** The name written into messages; the type name unless the listener says otherwise. */
    default String getName() {
        return getTypeName();
    }
}
