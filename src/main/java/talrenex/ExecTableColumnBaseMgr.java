package talrenex;

/**
 * Keeps the column collection of a table and the settings that go with it; the managers of the
 * trades tables extend it.
 */
public abstract class ExecTableColumnBaseMgr<T> {

    /** The columns the table shows. */
    public abstract T getColumns();

    /** Puts the columns in place and tells the table. */
    public abstract void setColumns(T columns);

    /** The title of the column settings; null when they have none of their own. */
    public abstract String title();

    /** Puts the settings back to their defaults. */
    public abstract void reset();

    /** Sets or clears the bits of the mask; true when that changed something. */
    public abstract boolean applyFlag(int mask, boolean value);

    /** Releases what the manager holds. */
    public abstract void destroy();
}
