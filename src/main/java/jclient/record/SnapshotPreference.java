package jclient.record;

/**
 * Whether the data of a table is asked for as a snapshot instead of a stream.
 */
public enum SnapshotPreference {
    NONE,
    SNAPSHOT
}
