package trader.order.pcttoggle;

/** The percent sizing an order carries: the percent entered and whether percent entry is chosen. */
public interface PctToggleState {
    double getPercent();

    boolean isPercentSelected();
}
