package trader.order.entry.scale;

/**
 * The order types of the two sides of a scale order: side A opens the position and side B
 * takes the profit.
 */
public final class SidePair {

    /** Both sides without an order type. */
    public static final SidePair NONE = new SidePair(OrderType.NONE, OrderType.NONE);

    private final OrderType sideA;
    private final OrderType sideB;

    public SidePair(OrderType sideA, OrderType sideB) {
        this.sideA = sideA == null ? OrderType.NONE : sideA;
        this.sideB = sideB == null ? OrderType.NONE : sideB;
    }

    public OrderType getSideA() {
        return sideA;
    }

    public OrderType getSideB() {
        return sideB;
    }

    /** Whether side B has an order, so the scale takes profits. */
    public boolean hasProfitSide() {
        return sideB != OrderType.NONE;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SidePair && ((SidePair) o).sideA == sideA && ((SidePair) o).sideB == sideB;
    }

    @Override
    public int hashCode() {
        return sideA.hashCode() * 31 + sideB.hashCode();
    }

    @Override
    public String toString() {
        return sideA + "/" + sideB;
    }
}
