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

    /** The status label of the chosen side. */
    veldaren.StatusLabel primaryLabel();

    /** The status label shown in place of the primary one while that one is hidden. */
    veldaren.StatusLabel secondaryLabel();

    /** The component centred vertically on the visible status label. */
    java.awt.Component centeredComponent();

    static veldaren.StatusLabel getPrimaryLabel(ThreadStateGuard guard) {
        return guard.primaryLabel();
    }

    static veldaren.StatusLabel getSecondaryLabel(ThreadStateGuard guard) {
        return guard.secondaryLabel();
    }

    static java.awt.Component getCenteredComponent(ThreadStateGuard guard) {
        return guard.centeredComponent();
    }
}
