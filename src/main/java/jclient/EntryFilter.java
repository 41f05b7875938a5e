package jclient;

/**
 * Decides which rows a table shows.
 */
public interface EntryFilter {

    boolean accepts( OrderRow row);
}
