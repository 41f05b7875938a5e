package cybezo.tickbytick;

/**
 * Where the contract of a tick-by-tick window comes from.
 */
public final class TickByTickContractSource {

    /** The origin of a window's contract. */
    public enum ContractSource {
        /** The contract given when the window was opened. */
        INIT,
        /** A contract passed on by a linked window's selection. */
        LINKED,
        /** The contract stored with the window's saved settings. */
        RESTORED
    }

    private TickByTickContractSource() {
    }
}
