package trader.order.confirm;

/**
 * The margin texts shown for an order in its confirmation: what is available before the order,
 * what the order costs, and what remains after it.
 */
public final class MarginTexts {

    private final String available;
    private final String totalCost;
    private final String remaining;

    public MarginTexts(String available, String totalCost, String remaining) {
        this.available = available;
        this.totalCost = totalCost;
        this.remaining = remaining;
    }

    /** The available amount before the order. */
    public String getAvailable() {
        return available;
    }

    /** The order's cost, with its margin when that is shown. */
    public String getTotalCost() {
        return totalCost;
    }

    /** What remains available after the order. */
    public String getRemaining() {
        return remaining;
    }

    /** The available amount before the order: the current column. */
    public String current() {
        return available;
    }

    /** The order's cost: the change column. */
    public String change() {
        return totalCost;
    }

    /** What remains after the order: the result column. */
    public String result() {
        return remaining;
    }

    @Override
    public String toString() {
        return available + " / " + totalCost + " / " + remaining;
    }
}
