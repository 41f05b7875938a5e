/*
 * Holds one fill between a primary and a secondary account: a signed size, a price, the amount
 * derived from them, a time, a currency, and commission and fee objects that give amounts per
 * currency. Each place that sets size or price also recomputes amount as size times price, or
 * Double.MAX_VALUE when the price is not set. A trade can be reassigned in place from another
 * trade, split in two with proportional commissions, copied with a new size and price, or negated
 * for the counterpart account. Trades sort by time.
 */
package talrenex;

import talrenex.calc.OpeningPosition.Remarks;
import jutils.Quantity;
import jutils.StringUtils;
import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.ErrorReporter;

public class TradeRecord implements Comparable<TradeRecord>, Cloneable {
    private final PositionDetail primaryAccount;
    private final PositionDetail secondaryAccount;
    private final long tradeId;
    private final boolean slbReturn;
    private double size;
    private double price;
    private double amount;
    private long time;
    private final String currency;
    private SelectionActionListener commissionType = SelectionActionListener.NONE;
    private HeaderPanel feeType = HeaderPanel.NONE;
    private double realPrice = Double.MAX_VALUE;

    public long getTradeId() {
        return tradeId;
    }

    public PositionDetail getPrimaryAccount() {
        return primaryAccount;
    }

    public PositionDetail getSecondaryAccount() {
        return secondaryAccount;
    }

    public double getSize() {
        return size;
    }

    /** The value of the fill, its amount. */
    public double getValue() {
        return amount;
    }

    /** The traded quantity, signed like the size. */
    public double getQuantity() {
        return size;
    }

    public double getPrice() {
        return price;
    }

    public double getAmount() {
        return amount;
    }

    public long getTime() {
        return time;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isSplit() {
        return split;
    }

    public SelectionActionListener getCommissionType() {
        return commissionType;
    }

    public HeaderPanel getFeeType() {
        return feeType;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public boolean isSlbReturn() {
        return slbReturn;
    }

    public Remarks getRemarks() {
        return remarks;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setCommissionType(SelectionActionListener commission) {
        this.commissionType = commission;
    }

    public void setFeeType(HeaderPanel fee) {
        this.feeType = fee;
    }

    public void setRealPrice(double value) {
        this.realPrice = value;
    }

    public void setRealAmount(double value) {
        this.realAmount = value;
    }

    public void setRemarks(Remarks value) {
        this.remarks = value;
    }

    public void setFlagged(boolean value) {
        this.flagged = value;
    }

    public double getCommissionAmount() {
        return commissionType.getAmount(currency);
    }

    public double getFeeAmount() {
        return feeType.getAmount(currency);
    }

    private boolean split;
    private double realAmount = Double.MAX_VALUE;
    private Remarks remarks = Remarks.NONE;
    private boolean flagged;

    public TradeRecord(PositionDetail primary, PositionDetail secondary, long tradeId, double size, double price, String currency, SelectionActionListener commission, HeaderPanel fee, double realPrice) {
        this(primary, secondary, tradeId, size, price, currency, commission, fee, realPrice, 0L, false);
    }

    public TradeRecord(PositionDetail primary, PositionDetail secondary, long tradeId, double size, double price, String currency, SelectionActionListener commission, HeaderPanel fee, double realPrice, long time, boolean slbReturn) {
        this.tradeId = tradeId;
        this.primaryAccount = primary;
        this.secondaryAccount = secondary;
        this.slbReturn = slbReturn;

        // Currency is set before initialize runs because initialize reports an error when its
        // currency argument differs from this field.
        this.currency = currency;
        initialize(size, price, currency, commission, fee, realPrice, time);
    }

    /**
     * Size 10 at price 25 gives amount 250, and a trade multiplier of 100 turns that into 25000.
     * An unset amount returns Double.MAX_VALUE instead of being multiplied.
     */
    private double scaledAmount(double tradeMultiplier) {
        double amt = this.getAmount();
        if (!StringUtils.isSet(amt)) {
            return Double.MAX_VALUE;
        }

        return amt * tradeMultiplier;
    }

    public double totalValue(double tradeMultiplier) {
        double amt = this.getAmount();
        if (!StringUtils.isSet(amt)) {
            return Double.MAX_VALUE;
        }
        // Only the commission for the trade's currency is added; the fee is not part of the total.
        return this.scaledAmount(tradeMultiplier) + getCommissionAmount();
    }

    // to be used from ctor as well as the later reassignment method
    private void initialize(double size, double price, String currency, SelectionActionListener commission, HeaderPanel fee, double realPrice, long time) {
        // Shared by the constructor and reassignFrom. tradeId, the accounts, slbReturn, split,
        // realAmount, remarks and flagged keep their values here.
        double amt;
        this.size = size;
        this.price = price;
        amt = this.price;
        if (StringUtils.isSet(amt)) {
            amt = this.size * this.price;
        } else {
            amt = Double.MAX_VALUE;
        }

        this.amount = amt;
        this.time = time;
        this.commissionType = commission;
        this.feeType = fee;
        this.realPrice = realPrice;
        // Currency is final, so in reassignFrom a different currency is only reported and the old
        // currency stays.
        if (!CollectionUtils.areEqual(this.getCurrency(), currency)) {
            ErrorReporter.report("Trade currency attempted re-assignment from:" + this.getCurrency() + " to:" + currency);
        }
    }

    public void reassignFrom(TradeRecord other) {
        this.initialize(other.getSize(), other.getPrice(), other.getCurrency(), other.getCommissionType(), other.getFeeType(), other.getRealPrice(), other.getTime());
    }

    // true when size or price differ from the other trade
    public boolean differsFrom(TradeRecord other) {
        // Time, currency, commission and fee are not compared.
        return !StringUtils.approxEquals(this.size, other.getSize(), 1e-09)
                || !StringUtils.approxEquals(this.price, other.getPrice(), 1e-09);
    }

    public static boolean sameSign(double d, double magnitude) {
        // The product of the signs is non-negative whenever either value is zero, so zero matches
        // any sign: sameSign(0, -5) is true and sameSign(3, -5) is false.
        return Math.signum(d) * Math.signum(magnitude) >= 0;
    }

    public static boolean sameSign(Quantity quantity, double d) {
        return quantity.signum() * Math.signum(d) >= 0;
    }

    public static boolean sameSign(Quantity first, Quantity second) {
        return (first.signum() * second.signum()) >= 0;
    }

    /**
     * Split this trade into two trades whose sizes add up to this.size.
     * @param sizeOfFirst  size of the first of the two trades; it must have the sign of this.size
     *                 and must not exceed it in absolute value
     * @return the two trades, the first one of size sizeOfFirst, the second of size (this.size - sizeOfFirst)
     */
    public TradeRecord[] split(double sizeOfFirst) {
        // For size -10, sizeOfFirst -4 or 0 is accepted, while 4 (other sign) and -12 (larger
        // magnitude) are rejected.
        if (!sameSign(getSize(), sizeOfFirst) || Math.abs(size) < Math.abs(sizeOfFirst)) {
            throw new IllegalArgumentException("Illegal arguments to splitTrade() method: size of this="
                    + size + ", sizeOfFirst=" + sizeOfFirst);
        }

        // Sizes 4 of 10 give ratio 0.4; commission part 0 goes to the first trade and part 1 to
        // the second.
        SelectionActionListener[] commissions = commissionType.split(sizeOfFirst / this.getSize());
        // The first part keeps the fee and the real price, while the second gets HeaderPanel.NONE
        // and real price 0.0.
        TradeRecord first = new TradeRecord(getPrimaryAccount(), getSecondaryAccount(), getTradeId(), sizeOfFirst, this.getPrice(), getCurrency(), commissions[0],
                this.feeType, getRealPrice());
        first.split = true;
        TradeRecord second = new TradeRecord(this.getPrimaryAccount(), this.getSecondaryAccount(), this.getTradeId(), this.getSize() - sizeOfFirst, this.getPrice(),
                this.getCurrency(), commissions[1], HeaderPanel.NONE, 0.0);
        second.split = true;

        return new TradeRecord[]{first, second};
    }

    // returns a copy of this trade with the given size and price
    TradeRecord withSizeAndPrice(double size, double price) {
        // clone copies fields shallowly, so the copy shares commission, fee and accounts and keeps
        // time and flags. Only amount is recomputed, and the commission is not rescaled.
        TradeRecord copy = clone();
        copy.size = size;
        copy.price = price;
        copy.amount = (StringUtils.isSet(copy.price) ? copy.size * copy.price : Double.MAX_VALUE);

        return copy;
    }

    @Override
    public TradeRecord clone() {
        try {
            return (TradeRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            StringUtils.logError("Error", e);
        }

        return null;
    }

    @Override
    public String toString() {
        return "size=" + size + "  price=" + price + "  cur=" + currency + "  comm=" + commissionType + "  real="
                + ((realPrice == Double.MAX_VALUE) ? " " : realPrice) + "  isSLBReturn=" + slbReturn +
                "  time=" + time;
    }

    @Override
    public int compareTo(TradeRecord other) {
        // Compares explicitly instead of subtracting, since a difference of two longs could
        // overflow the int result.
        return (time < other.time) ? -1 : (time == other.time) ? 0 : 1;
    }

    public TradeRecord negated() {
        // Size 10 at price 25 becomes size -10 with amount -250, on the counterpart account, with
        // no secondary account, no commission or fee, and tradeId 0.
        return new TradeRecord((this.primaryAccount == null) ? null : this.primaryAccount.counterpart(), null, 0, -this.size,
                this.price, this.currency, SelectionActionListener.NONE, HeaderPanel.NONE, 0);
    }
}
