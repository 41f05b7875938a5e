package feature.pnl;

import java.util.EnumMap;
import java.util.Map;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.def.AccountSpec;

import jutils.Quantity;
import jutils.StringUtils;

/**
 * The daily P&L calculator a position keeps for its contract, started from the position's
 * figures at midnight and the amount the exchange computed for it. A row that adds up several
 * accounts sets its figures (daily P&L, market value, position, FX rate) from the sums instead.
 */
public class DailyPnlTracker extends DailyPnLCalculator {

    private double dailyPnl = Double.MAX_VALUE;
    private Quantity marketValue;
    private Quantity position;
    private String currency;
    private double fxRate = Double.MAX_VALUE;
    private final Map<ComboPositionAggregation, Double> lastPrices = new EnumMap<>(ComboPositionAggregation.class);

    public DailyPnlTracker(AccountSpec account, DailyPnlInitData data, Quantity position, int conid,
                           double ecAmount, boolean ecBased, Owner owner) {
        super(account, data, position, conid, ecAmount, ecBased, owner);
        if (data instanceof DailyPnlData) {
            this.dailyPnl = ((DailyPnlData) data).getDailyPnl();
            this.marketValue = ((DailyPnlData) data).getMarketValue();
        }
    }

    /** The daily P&L set as a figure, else the last one calculated; Double.MAX_VALUE when neither is known. */
    public synchronized double getDailyPnl() {
        return StringUtils.isValid(dailyPnl) ? dailyPnl : calculateValue(Double.MAX_VALUE, ComboPositionAggregation.NONE);
    }

    public synchronized void setDailyPnl(double value) {
        this.dailyPnl = value;
    }

    /** Adds an amount to the daily P&L; an unknown P&L counts as zero. */
    public synchronized void adjustPnl(double amount) {
        if (!StringUtils.isValid(amount)) {
            return;
        }
        double current = getDailyPnl();
        this.dailyPnl = StringUtils.isValid(current) ? current + amount : amount;
    }

    public synchronized Quantity getMarketValue() {
        return marketValue;
    }

    public synchronized void setMarketValue(Quantity value) {
        this.marketValue = value;
    }

    /** The position the figures are for; null when not set. */
    public synchronized Quantity getPosition() {
        return position;
    }

    public synchronized void setPosition(Quantity position) {
        this.position = position;
    }

    /** The currency of the figures; null when not set. */
    public synchronized String getCurrency() {
        return currency;
    }

    /** The FX rate to the base currency; Double.MAX_VALUE when not set. */
    public synchronized double getFxRate() {
        return fxRate;
    }

    public synchronized void setFxRate(double rate, String currency) {
        this.fxRate = rate;
        this.currency = currency;
    }

    /** The last price set for the plain aggregation; Double.MAX_VALUE when none was. */
    public synchronized double getLastPrice() {
        Double price = lastPrices.get(ComboPositionAggregation.NONE);
        return price == null ? Double.MAX_VALUE : price;
    }

    public synchronized void setLastPrice(double price, ComboPositionAggregation aggregation) {
        lastPrices.put(aggregation == null ? ComboPositionAggregation.NONE : aggregation, price);
    }
}
