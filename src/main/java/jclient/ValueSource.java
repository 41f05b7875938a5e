package jclient;

/** Where a sortable column takes the value it sorts by. */
public enum ValueSource {
    /** The value the column shows. */
    DEFAULT
}
