package allocation.profiles;

/**
 * Checks that every allocation of a list agrees on one value (clearing, status or position). It is
 * reset, fed each allocation through visit, and then asked for its result.
 */
interface ChangeTracker extends ColumnSpec2
{
    /** True while every allocation seen so far agrees. */
    boolean isValid();

    /** Takes one allocation into account. */
    void update(Allocation allocation);

    /** Forgets every allocation seen, so the tracker can check another list. */
    void reset();

    @Override
    default void visit(Allocation allocation)
    {
        update(allocation);
    }

    /** The outcome once all allocations were visited. */
    default boolean getResult()
    {
        return isValid();
    }
}
