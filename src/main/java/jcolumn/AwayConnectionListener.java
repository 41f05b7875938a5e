package jcolumn;

/**
 * Where a restored column goes in its column list.
 */
@FunctionalInterface
public interface AwayConnectionListener {

    /** Index to insert the column at, or -1 to place it by its sort index. */
    int indexFor(Columns columns);
}
