package jclient;

/**
 * Marks a table row whose values the user may not edit, e.g. a row showing what the server
 * reported rather than what the user allocates.
 */
public interface ReadOnlyRow {
}
