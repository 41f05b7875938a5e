package jclient;

/** Marks a table that holds rows, so a row can tell the table it belongs to. */
public interface RowOwner {
}
