package jclient.record;

/**
 * Provides a set of boolean flags describing a record.
 */
public class RecordFlags  {

    private static final int FLAG_NONE = 0x00;

    /** Indicates if a record is a snapshot. */
    private static final int FLAG_SNAPSHOT = 0x01;

    /** Indicates if a record is a realtime value. */
    private static final int FLAG_REALTIME = 0x02;

    /** Indicates if a record is a cached value. */
    private static final int FLAG_CACHED = 0x04;

    /** Indicates if a record is terminal. */
    private static final int FLAG_TERMINAL = 0x08;

    /**
     * volatile lets readers see the latest value without locking.
     */
    private volatile int flags = FLAG_NONE;

    /** @return true if flag has been set and is a snapshot */
    public boolean isSnapshot()
    {
        // The comparison "> FLAG_NONE" holds because every flag bit is below the sign bit, so a
        // masked value is never negative.
        return (flags & FLAG_SNAPSHOT) > FLAG_NONE;
    }

    /** @return true if flag has been set and is a realtime record */
    public boolean isRealtime()
    {
        return (flags & FLAG_REALTIME) > FLAG_NONE;
    }

    /** @return true if flag has been set and is a cached record */
    public boolean isCached()
    {
        return (flags & FLAG_CACHED) > FLAG_NONE;
    }

    /** @return true if flag has been set and is a terminal record */
    public boolean isTerminal()
    {
        return (flags & FLAG_TERMINAL) > FLAG_NONE;
    }

    public void setSnapshot(boolean value)
    {
        setFlag(FLAG_SNAPSHOT, value);
    }

    public void setRealtime(boolean value)
    {
        setFlag(FLAG_REALTIME, value);
    }

    public void setCached(boolean value)
    {
        setFlag(FLAG_CACHED, value);
    }

    /** Affects {@link #isTerminal()} */
    public void setTerminal(boolean value)
    {
        setFlag(FLAG_TERMINAL, value);
    }

    /**
     * If the state is true, then flag is set; if false, then flag is reset.
     */
    private void setFlag(int flag, boolean state)
    {
        // Setting an already set flag has no effect. Clearing uses XOR only when the bit is set,
        // so an already clear flag stays clear.
        if (state) {
            flags |= flag;
        }
        else if ((flags & flag) > 0) {
            /* toggle flag off */
            flags ^= flag;
        }
    }

    public RecordFlags()
    {
    }

    /** Copies the flags of the given instance. */
    public RecordFlags(final RecordFlags f)
    {
        // Copies bit by bit through the setters; the result equals the source's flags value.
        setSnapshot(f.isSnapshot());
        setRealtime(f.isRealtime());
        setCached(f.isCached());
        setTerminal(f.isTerminal());
    }

    @Override
    public String toString()
    {
        // Letters always appear in the order S, R, C, T. The result is an empty string when no
        // flag is set.
        return (isSnapshot() ? "S" : "") + (isRealtime() ? "R" : "") + (isCached() ? "C" : "")
               + (isTerminal() ? "T" : "");
    }

}
