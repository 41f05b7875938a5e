package trader.order.entry;

import syvivio.OrderType;

/**
 * The prices typed into an order entry: the primary (limit) price, the secondary (auxiliary, e.g.
 * stop) price and the barrier price with its fallback. Double.MAX_VALUE marks a price not set.
 */
public class OrderPriceFields {

    private double primary = Double.MAX_VALUE;
    private double secondary = Double.MAX_VALUE;
    private double barrier = Double.MAX_VALUE;
    private double fallbackBarrier = Double.MAX_VALUE;

    public double getPrimary() {
        return primary;
    }

    public void setPrimary(double primary) {
        this.primary = primary;
    }

    public double getSecondary() {
        return secondary;
    }

    public void setSecondary(double secondary) {
        this.secondary = secondary;
    }

    /** The limit price, which is the primary price. */
    public double getLimitPrice() {
        return primary;
    }

    /** The auxiliary price for the order type; unset when the type takes none. */
    public double getAuxPrice(OrderType type) {
        if (type != null && !type.hasAuxPrice()) {
            return Double.MAX_VALUE;
        }
        return secondary;
    }

    public double getBarrierPrice() {
        return barrier;
    }

    public void setBarrierPrice(double barrier) {
        this.barrier = barrier;
    }

    /** The price used for the barrier while none is typed, such as the last trade. */
    public double getFallbackBarrierPrice() {
        return fallbackBarrier;
    }

    public void setFallbackBarrierPrice(double fallbackBarrier) {
        this.fallbackBarrier = fallbackBarrier;
    }

    /** Clears every price. */
    public void clear() {
        primary = secondary = barrier = fallbackBarrier = Double.MAX_VALUE;
    }
}
