package jclient;

/**
 * Owns a table whose order menu is built.
 */
public interface TableOwner {
}
