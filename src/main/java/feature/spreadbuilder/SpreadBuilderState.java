package feature.spreadbuilder;

import jclient.Contract2;
import jclient.Order;

/**
 * Where the price grid of a spread builder stands: the row and the price it is centered on, for the
 * contract of the builder's order, and whether the builder takes input.
 */
public class SpreadBuilderState {

    private final SpreadBuilderFacade builder;
    private volatile int centerRow;
    /** The price the grid is centered on; Double.MAX_VALUE while none is set. */
    private volatile double centerPrice = Double.MAX_VALUE;

    SpreadBuilderState(SpreadBuilderFacade builder) {
        this.builder = builder;
    }

    /** Whether the builder takes input: its panel is active, or not built yet. */
    public boolean isActive() {
        return !(builder instanceof SpreadBuilder) || SpreadBuilder.isActive((SpreadBuilder) builder);
    }

    public int getCenterRow() {
        return centerRow;
    }

    public void setCenterRow(int centerRow) {
        this.centerRow = centerRow;
    }

    public double getCenterPrice() {
        return centerPrice;
    }

    public void setCenterPrice(double centerPrice) {
        this.centerPrice = centerPrice;
    }

    /** The contract of the builder's order; Contract2.EMPTY without one. */
    public Contract2 getContract() {
        Order order = builder.getOrderModel().getOrder();
        return order == null || Order.isNoOrder(order) ? Contract2.EMPTY : order.getContract();
    }

    /** The delta-neutral inputs: the hedge delta, the stock price and the net option price; null while unset. */
    private volatile Integer hedgeDelta;
    private volatile Double stockPrice;
    private volatile Double netOptionPrice;

    public Integer getHedgeDelta() {
        return hedgeDelta;
    }

    public void setHedgeDelta(Integer hedgeDelta) {
        this.hedgeDelta = hedgeDelta;
    }

    public Double getStockPrice() {
        return stockPrice;
    }

    public void setStockPrice(Double stockPrice) {
        this.stockPrice = stockPrice;
    }

    public Double getNetOptionPrice() {
        return netOptionPrice;
    }

    public void setNetOptionPrice(Double netOptionPrice) {
        this.netOptionPrice = netOptionPrice;
    }
}
