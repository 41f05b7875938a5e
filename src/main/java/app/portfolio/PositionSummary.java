package app.portfolio;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

import jutils.Quantity;
import jutils.StringUtils;

/**
 * The position of one account in one instrument, as a multi-account portfolio keeps it: the
 * quantity, the account it belongs to, and the average cost, P&L and market price copied from the
 * account's position. Values not known yet are NaN.
 */
public class PositionSummary {

    private final Contract2 instrument;
    private volatile Quantity quantity;
    private volatile AccountSpec account;
    private volatile double averageCost = Double.NaN;
    private volatile double unrealizedPnl = Double.NaN;
    private volatile double realizedPnl = Double.NaN;
    private volatile double marketPrice = Double.NaN;

    public PositionSummary(Contract2 instrument, Quantity quantity, AccountSpec account) {
        this.instrument = instrument;
        this.quantity = quantity == null ? Quantity.ZERO : quantity;
        this.account = account;
    }

    public Contract2 getInstrument() {
        return instrument;
    }

    /** The contract id of the instrument; 0 without one. */
    public int getConid() {
        return instrument == null ? 0 : instrument.getConid();
    }

    public Quantity quantity() {
        return quantity;
    }

    public void setQuantity(Quantity quantity) {
        this.quantity = quantity == null ? Quantity.ZERO : quantity;
    }

    /** The account the position is held in. */
    public AccountSpec getAccount() {
        return account;
    }

    public void setDescriptor(AccountSpec account) {
        this.account = account;
    }

    public double getAverageCost() {
        return averageCost;
    }

    public double getUnrealizedPnl() {
        return unrealizedPnl;
    }

    public double getRealizedPnl() {
        return realizedPnl;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public static void setAverageCost(PositionSummary summary, double averageCost) {
        summary.averageCost = averageCost;
    }

    public static void setUnrealizedPnl(PositionSummary summary, double unrealizedPnl) {
        summary.unrealizedPnl = unrealizedPnl;
    }

    public static void setRealizedPnl(PositionSummary summary, double realizedPnl) {
        summary.realizedPnl = realizedPnl;
    }

    /**
     * The market value of the position: quantity times market price times the instrument's
     * multiplier (1 where it has none); NaN without a price or quantity.
     */
    public double getMarketValue() {
        if (!Quantity.isValid(quantity) || Double.isNaN(marketPrice) || !StringUtils.isValid(marketPrice)) {
            return Double.NaN;
        }
        double multiplier = instrument != null && instrument.getMultiplier() > 0 ? instrument.getMultiplier() : 1;
        return quantity.doubleValue() * marketPrice * multiplier;
    }

    /** The currency the instrument trades in; null without an instrument. */
    public String getCurrency() {
        return instrument == null ? null : instrument.getCurrency();
    }

    @Override
    public String toString() {
        return "PositionSummary[" + getConid() + ", " + quantity + ", " + account + "]";
    }
}
