package norveza.order;

import jclient.Order;

/**
 * A price point of an order was moved to a new price: the order, the point, its old and new
 * price, and whether the alternative commission applies to the move.
 */
public class TargetEvent extends OrderEvent {

    private final PricePoint pricePoint;
    private final double oldTarget;
    private final double newTarget;
    private final boolean altCommission;
    /** Whether the cell the point moved to becomes the selected one; true unless set otherwise. */
    private boolean select = true;

    public TargetEvent(Order order, PricePoint pricePoint, double oldTarget, double newTarget, boolean altCommission) {
        super(order);
        this.pricePoint = pricePoint;
        this.oldTarget = oldTarget;
        this.newTarget = newTarget;
        this.altCommission = altCommission;
    }

    public PricePoint getPricePoint() {
        return pricePoint;
    }

    /** The price the point had before the move. */
    public double getOldTarget() {
        return oldTarget;
    }

    /** The price the point was moved to. */
    public double getNewTarget() {
        return newTarget;
    }

    public boolean isAltCommission() {
        return altCommission;
    }

    /** Whether the ladder selects the cell the point moved to. */
    public boolean shouldSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "TargetEvent[" + getOrder() + ", " + pricePoint + ": " + oldTarget + " -> " + newTarget + "]";
    }
}
