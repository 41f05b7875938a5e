package norrivio.conflict.trdsession;

/**
 * The parts of a trading day an order may work in.
 */
public enum TradingSession
{
    /** Before the regular open. */
    PRE_OPEN,
    /** Regular trading hours. */
    REGULAR,
    /** After the regular close. */
    AFTER_HOURS
}
