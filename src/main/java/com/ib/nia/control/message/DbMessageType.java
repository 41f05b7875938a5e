package com.ib.nia.control.message;

/**
 * What a {@link DbMessage} asks the database layer to do, or what its answer is. The name is
 * written into the message text and read back with valueOf, so constants must not be renamed.
 */
public enum DbMessageType {
    /** List what is stored for the message's volatility curve entry. */
    LIST,
    /** Load the stored snapshot or data points of the entry. */
    LOAD,
    /** Store the message's snapshot or data points. */
    SAVE,
    /** Delete what is stored for the entry, or only the message's data points. */
    DELETE,
    /** The database layer's answer to a LIST or LOAD, carrying what was found. */
    RESULT;

    /** Whether the message changes what is stored. */
    public boolean isWrite() {
        return this == SAVE || this == DELETE;
    }
}
