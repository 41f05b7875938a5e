package talrenex;

import jutils.Quantity;
import jutils.ValueChecks;

import talrenex.calc.OpeningPosition;

/**
 * One trade of an average cost calculation: its signed quantity, price, fee and, when the server
 * sent one, the average cost of the position after it. The opening position enters as a trade too.
 */
final class PnlTrade {
    private final TradeKey key;
    private final String account;
    private final long time;
    private final double quantity;
    private final double price;
    private final String execId;
    private final TradeOrigin origin;
    private final HeaderPanel fee;
    private final double tradeAvgCost;
    private OpeningPosition.Remarks remarks = OpeningPosition.Remarks.NONE;
    private double marketValue = Double.MAX_VALUE;
    private boolean ignored;

    PnlTrade(TradeKey key, String account, long time, double quantity, double price, String execId, TradeOrigin origin,
            HeaderPanel fee, double tradeAvgCost) {
        this.key = key;
        this.account = account;
        this.time = time;
        this.quantity = quantity;
        this.price = price;
        this.execId = execId == null ? "" : execId;
        this.origin = origin == null ? TradeOrigin.TRADE : origin;
        this.fee = fee == null ? HeaderPanel.NONE : fee;
        this.tradeAvgCost = tradeAvgCost;
    }

    TradeKey key() {
        return key;
    }

    String account() {
        return account;
    }

    long time() {
        return time;
    }

    /** The signed quantity: positive for buys. */
    double quantity() {
        return quantity;
    }

    double price() {
        return price;
    }

    String execId() {
        return execId;
    }

    TradeOrigin origin() {
        return origin;
    }

    /** The fee of the trade. */
    double commission() {
        return fee.getAmount(fee.getCurrency());
    }

    /** The average cost the server gave for the position after the trade; Double.MAX_VALUE when none. */
    double tradeAvgCost() {
        return tradeAvgCost;
    }

    /**
     * What the trade cost: quantity times price times the multiplier, plus the fee. Double.MAX_VALUE
     * when the price is not known.
     */
    Double cost(double multiplier) {
        if (!ValueChecks.isValid(price) || !ValueChecks.isValid(multiplier))
            return Double.MAX_VALUE;
        return quantity * price * multiplier + commission();
    }

    OpeningPosition.Remarks remarks() {
        return remarks;
    }

    void setRemarks(OpeningPosition.Remarks remarks) {
        this.remarks = remarks == null ? OpeningPosition.Remarks.NONE : remarks;
    }

    double marketValue() {
        return marketValue;
    }

    void setMarketValue(double marketValue) {
        this.marketValue = marketValue;
    }

    /** A trade left out of the calculation, e.g. one cancelled by the server. */
    boolean isIgnored() {
        return ignored;
    }

    void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    /**
     * Splits the trade at the quantity: the first part has that quantity, the second the rest. The
     * fee goes with the parts in proportion to their quantities.
     */
    PnlTrade[] split(double firstQuantity) {
        double share = quantity == 0 ? 0 : firstQuantity / quantity;
        double feeAmount = commission();
        PnlTrade first = new PnlTrade(key, account, time, firstQuantity, price, execId, origin,
                new HeaderPanel(feeAmount * share, fee.getCurrency()), Double.MAX_VALUE);
        PnlTrade second = new PnlTrade(key, account, time, quantity - firstQuantity, price, execId, origin,
                new HeaderPanel(feeAmount - feeAmount * share, fee.getCurrency()), tradeAvgCost);
        first.remarks = remarks;
        second.remarks = remarks;
        return new PnlTrade[] { first, second };
    }

    /** True when the position and the quantity are both positive or both negative. */
    static boolean hasSameSign(Quantity position, double quantity) {
        double value = position == null ? 0 : position.doubleValue();
        return value > 0 && quantity > 0 || value < 0 && quantity < 0;
    }

    /** True when both positions are positive or both negative. */
    static boolean haveSameSign(Quantity a, Quantity b) {
        return b != null && hasSameSign(a, b.doubleValue());
    }

    @Override
    public String toString() {
        return "PnlTrade " + key + " " + origin + " qty=" + quantity + " price=" + price + " fee=" + fee
                + " avgCost=" + tradeAvgCost;
    }
}
