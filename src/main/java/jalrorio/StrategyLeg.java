package jalrorio;

/**
 * A leg of a strategy as it is quoted: its contract, once one is known, and the side it trades.
 */
public interface StrategyLeg extends ChainLeg {

    /** Whether the leg names a contract yet. */
    default boolean hasContract() {
        return getContract() != null;
    }

    /** The side the leg trades, as its FIX code ('1' buy, '2' sell). */
    char getAction();
}
