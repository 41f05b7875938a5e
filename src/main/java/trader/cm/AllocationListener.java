package trader.cm;

/**
 * Told when the advisor's allocation groups or profiles change. Registered with the allocation
 * store, which runs it as the controller's change listener.
 */
public interface AllocationListener extends Runnable {

    /** The groups or profiles changed. */
    void allocationsChanged();

    @Override
    default void run() {
        allocationsChanged();
    }
}
