package feature.market;

import java.awt.Component;

import belvalio.DisplayType;

/**
 * Market data values of one instrument as a display mode presents them. Prices and sizes are
 * Double.MAX_VALUE when no value is available.
 */
public interface MarketDataDisplay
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
}
