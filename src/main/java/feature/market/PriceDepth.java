package feature.market;

import java.awt.Component;

import belvalio.DisplayType;

import jutils.StringUtils;

/**
 * The prices of one market view of a contract: top of book, last trade and the day's open, high,
 * low and close, as numbers and as display text. A missing price is NaN. The short-named
 * accessors read the same values as the get... ones.
 */
public interface PriceDepth {

    /** A view with no prices at all. */
    PriceDepth EMPTY = new EmptyPriceDepth();

    DisplayType getDisplayType();

    double getBid();

    String getBidText();

    double getBidSize();

    double getAsk();

    String getAskText();

    double getAskSize();

    /** The bid price; the same as getBid. */
    default double getBidPrice() {
        return getBid();
    }

    /** The ask price; the same as getAsk. */
    default double getAskPrice() {
        return getAsk();
    }

    double getLast();

    String getLastText();

    double getLastSize();

    /** The bid size as shown: a whole number, empty while not known. */
    default String getBidSizeText() {
        return sizeText(getBidSize());
    }

    /** The ask size as shown: a whole number, empty while not known. */
    default String getAskSizeText() {
        return sizeText(getAskSize());
    }

    /** The last size as shown: a whole number, empty while not known. */
    default String getLastSizeText() {
        return sizeText(getLastSize());
    }

    /** A size as a whole number; empty for an unset (negative, NaN or MAX_VALUE) size. */
    static String sizeText(double size) {
        if (Double.isNaN(size) || size < 0 || size == Double.MAX_VALUE) {
            return "";
        }
        return talnozo.MarketRules.formatSize(Math.round(size));
    }

    double getOpen();

    String getOpenText();

    double getMid();

    double getHigh();

    String getHighText();

    double getLow();

    String getLowText();

    double getClose();

    boolean isLastAtHigh();

    boolean isLastAtLow();

    /** Styles the component that shows these prices. */
    void decorate(Component component);

    /** Stops the market data behind the view. */
    void destroy();

    void dumpToLog();

    default String bid() {
        return getBidText();
    }

    default String bidText() {
        return getBidText();
    }

    default String ask() {
        return getAskText();
    }

    default String askText() {
        return getAskText();
    }

    default double askPrice() {
        return getAsk();
    }

    default double getCurrentBid() {
        return getBid();
    }

    default double getCurrentAsk() {
        return getAsk();
    }

    default double getAltBid() {
        return getBid();
    }

    default double getAltAsk() {
        return getAsk();
    }

    /** The reference the day's moves are measured from: the prior close. */
    default double getPreviousBid() {
        return getClose();
    }

    default double getPreviousAsk() {
        return getClose();
    }

    default double getMidPrice() {
        return getMid();
    }

    default double getLastPrice() {
        return getLast();
    }

    default double getClosePrice() {
        return getClose();
    }

    /** The midpoint of the close, taken as the close when no separate mid close is kept. */
    default double getMidClosePrice() {
        return getClose();
    }

    /** The last price, else the mid, else the close: the best price there is to show. */
    default double getFallbackPrice() {
        if (StringUtils.isValid(getLast())) {
            return getLast();
        }
        if (StringUtils.isValid(getMid())) {
            return getMid();
        }
        return getClose();
    }

    /** The change of the last price from the close; NaN when either is missing. */
    default double getChange() {
        double last = getLast();
        double close = getClose();
        return StringUtils.isValid(last) && StringUtils.isValid(close) ? last - close : Double.NaN;
    }

    /** The text a single-price cell shows: the day's high. */
    default String getLevels() {
        return getHighText();
    }

    /** The value a single-price cell shows: the day's high. */
    default double getValue() {
        return getHigh();
    }

    default String getPriceText() {
        return getLastText();
    }

    /** Whether the last trade stands above the close. */
    default boolean isUptick() {
        double change = getChange();
        return StringUtils.isValid(change) && change > 0;
    }

    default boolean isDowntick() {
        double change = getChange();
        return StringUtils.isValid(change) && change < 0;
    }

    /** The bid used for depth display; Double.MAX_VALUE when there is none. */
    default double getDepthPrice() {
        double bid = getBid();
        return StringUtils.isValid(bid) ? bid : Double.MAX_VALUE;
    }

    default void applyTo(Component component) {
        decorate(component);
    }
}
