package trader.permticket.embed;

/**
 * The side choice of an order ticket: whether a side is chosen and which, and whether the choice
 * is active for the current order.
 */
public interface ThreadStateGuard {

    boolean hasSide();

    /** The chosen side as an order side code. */
    char getSide();

    void setActive(boolean active);
}
