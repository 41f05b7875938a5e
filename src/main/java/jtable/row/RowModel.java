package jtable.row;

/**
 * The rows a table shows, as handed to the helpers (e.g. scroll trackers) a table creates for them.
 */
public interface RowModel {
}
