package pelbetec.order;

import trader.common.tag.Tags;

/**
 * The side an order default applies to: either side (NONE), buy orders or sell orders.
 */
public enum OrderSide {
    NONE(Tags.NONE),
    BUY(Tags.BUY),
    SELL(Tags.SELL);

    private final Tags label;

    OrderSide(Tags label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label.getText();
    }
}
