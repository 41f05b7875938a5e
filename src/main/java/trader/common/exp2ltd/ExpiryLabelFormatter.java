package trader.common.exp2ltd;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import jsecdef.ChainContract;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/** The label an expiry is shown under: the expiry itself or the last trading day, long or short. */
public enum ExpiryLabelFormatter {
    HEADER(Tags.EXPIRY_HEADER),
    EXPIRY(Tags.EXPIRY),
    EXPIRY_SHORT(Tags.EXPIRY),
    LAST_TRADING_DAY(Tags.LAST_TRADE_DATE),
    LAST_TRADING_DAY_SHORT(Tags.LAST_TRADE);

    private final Tag tag;

    ExpiryLabelFormatter(Tag tag) {
        this.tag = tag;
    }

    public String text() {
        return tag.text();
    }

    public String getText() {
        return tag.getText();
    }

    /** The label for last-trading-day or expiry mode, in short or long form. */
    public static ExpiryLabelFormatter format(boolean lastTradingDay, boolean shortForm) {
        if (lastTradingDay) {
            return shortForm ? LAST_TRADING_DAY_SHORT : LAST_TRADING_DAY;
        }
        return shortForm ? EXPIRY_SHORT : EXPIRY;
    }

    /** The long label for last-trading-day or expiry mode. */
    public static ExpiryLabelFormatter forMode(boolean lastTradingDay) {
        return format(lastTradingDay, false);
    }

    /** True where the options span more than one expiry, so they are grouped by expiry. */
    public static boolean groupByExpiry(Collection<? extends ChainContract> options) {
        Set<String> expiries = new HashSet<>();
        for (ChainContract option : options) {
            expiries.add(option.getExpiryText());
            if (expiries.size() > 1) {
                return true;
            }
        }
        return false;
    }
}
