package jcolumn.hints;

import jclient.Order;

import trader.common.Icons;

/**
 * Hint that the order's contract is market capped; the tooltip is the contract's market cap text.
 */
public class MarketCappedHint extends OrderHintColumn {

    private static final long serialVersionUID = 1L;

    /** The one hint the composite status column shows. */
    public static final MarketCappedHint INSTANCE = new MarketCappedHint();

    @Override
    protected Icons getHintIcon(Order order) {
        return Icons.WARNING;
    }

    @Override
    protected String getHintText(Order order) {
        return order.getContract() == null ? null : order.getContract().getMarketCapText();
    }
}
