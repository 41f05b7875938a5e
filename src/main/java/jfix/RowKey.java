package jfix;

/**
 * The key a portfolio data row is kept under: a numeric id, and whether the row is locked
 * against updates from the server.
 */
public final class RowKey {

    /** The key of no row. */
    public static final RowKey EMPTY = new RowKey(0L, false);

    private final long id;
    private final boolean locked;

    public RowKey(long id, boolean locked) {
        this.id = id;
        this.locked = locked;
    }

    public long asLong() {
        return id;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RowKey && ((RowKey) o).id == id && ((RowKey) o).locked == locked;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id) * 31 + (locked ? 1 : 0);
    }

    @Override
    public String toString() {
        return locked ? id + "(locked)" : Long.toString(id);
    }
}
