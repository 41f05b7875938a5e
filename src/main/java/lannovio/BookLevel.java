package lannovio;

import jutils.Quantity;

/**
 * One price level of one side of a market depth book: its row position, price, size, the
 * exchange (market maker) quoting it, whether it aggregates several exchanges, and the number of
 * orders behind it. An unset price is {@link Double#MAX_VALUE}, an unset size null.
 */
public class BookLevel {

    private int position;
    private double price = Double.MAX_VALUE;
    private Quantity size;
    private String exchange;
    private final boolean aggregated;
    private int orderCount;

    /** A level at {@code position} with no price or size yet. */
    public BookLevel(int position, String exchange, boolean aggregated) {
        this.position = position;
        this.exchange = exchange;
        this.aggregated = aggregated;
    }

    public BookLevel(int position, double price, Quantity size, String exchange, boolean aggregated) {
        this(position, exchange, aggregated);
        this.price = price;
        this.size = size;
    }

    /** Copy of {@code other}, including its order count. */
    public BookLevel(BookLevel other) {
        this(other.position, other.price, other.size, other.exchange, other.aggregated);
        this.orderCount = other.orderCount;
    }

    /** Row of the level in its book side, 0 being the best price. */
    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    /** Id of the level's row in depth updates: its position. */
    public int getOrderId() {
        return position;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Quantity getSize() {
        return size;
    }

    public void setSize(Quantity size) {
        this.size = size;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    /** The market maker shown for the level: the exchange quoting it. */
    public String getMarketMaker() {
        return exchange;
    }

    public boolean isAggregated() {
        return aggregated;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    @Override
    public String toString() {
        return "BookLevel[" + position + " " + (price == Double.MAX_VALUE ? "-" : String.valueOf(price)) + " x " + size
                + " " + exchange + (aggregated ? " agg" : "") + (orderCount > 0 ? " n=" + orderCount : "") + "]";
    }
}
