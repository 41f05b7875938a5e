package feature.market;

import java.awt.Component;

import belvalio.DisplayType;

/**
 * Market data values of one instrument as a display mode presents them. Prices and sizes are
 * Double.MAX_VALUE when no value is available; read as a PriceDepth they are NaN instead.
 */
public interface MarketDataDisplay extends PriceDepth
{
    String getSymbol();
    String getExchange();

    double getBidPrice();
    double getAskPrice();
    double getLastPrice();
    double getMidPrice();
    double getOpenPrice();
    double getHighPrice();
    double getLowPrice();
    double getClosePrice();

    double getVolume();
    double getTradeVolume();
    double getOpenInterest();

    String getStatusText();
    String getPositionValue();
    String getLabel();
    String getTimestamp();

    boolean isTradable();
    boolean isHalted();

    /** Sets the font this display mode uses on the given component. */
    void applyFont(Component component);

    DisplayType getDisplayType();

    /** Tells the user how this display mode derives the values shown. */
    void showModeNotice();

    /** Releases what the display holds. */
    void destroy();

    /** The price as text in this display mode; empty when there is none. */
    default String formatPrice(double price) {
        return price == Double.MAX_VALUE || Double.isNaN(price) ? "" : String.valueOf(price);
    }

    /** Double.MAX_VALUE, the display's "no value", as the NaN a PriceDepth uses. */
    static double toDepthValue(double value) {
        return value == Double.MAX_VALUE ? Double.NaN : value;
    }

    @Override default double getBid() { return toDepthValue(getBidPrice()); }
    @Override default double getAsk() { return toDepthValue(getAskPrice()); }
    @Override default double getLast() { return toDepthValue(getLastPrice()); }
    @Override default double getMid() { return toDepthValue(getMidPrice()); }
    @Override default double getOpen() { return toDepthValue(getOpenPrice()); }
    @Override default double getHigh() { return toDepthValue(getHighPrice()); }
    @Override default double getLow() { return toDepthValue(getLowPrice()); }
    @Override default double getClose() { return toDepthValue(getClosePrice()); }

    @Override default String getBidText() { return formatPrice(getBidPrice()); }
    @Override default String getAskText() { return formatPrice(getAskPrice()); }
    @Override default String getLastText() { return formatPrice(getLastPrice()); }
    @Override default String getOpenText() { return formatPrice(getOpenPrice()); }
    @Override default String getHighText() { return formatPrice(getHighPrice()); }
    @Override default String getLowText() { return formatPrice(getLowPrice()); }

    @Override default boolean isLastAtHigh() {
        double last = getLast();
        return !Double.isNaN(last) && last == getHigh();
    }

    @Override default boolean isLastAtLow() {
        double last = getLast();
        return !Double.isNaN(last) && last == getLow();
    }

    /** Styles the component with this display mode's font. */
    @Override default void decorate(Component component) {
        applyFont(component);
    }

    @Override default void dumpToLog() {
        org.apache.logging.log4j.LogManager.getLogger(MarketDataDisplay.class).info(
                "{} bid={} ask={} last={} high={} low={} close={}", this, getBid(), getAsk(),
                getLast(), getHigh(), getLow(), getClose());
    }
}
