/*
 * Holds no state and answers every query with a fixed value: NaN for each price and size, an empty
 * string for each text, false for both last-at-high and last-at-low, and the NORMAL display type.
 * Decorating and destroying do nothing, and a log dump writes a single info line.
 */
package feature.market;

import java.awt.Component;

import org.apache.logging.log4j.LogManager;

import belvalio.DisplayType;

/**
 * The price view of a contract without market data: every price is NaN and every text empty.
 */
final class EmptyPriceDepth implements PriceDepth {

    @Override
    public DisplayType getDisplayType() {
        return DisplayType.NORMAL;
    }

    @Override
    public double getBid() {
        // NaN rather than zero, so comparisons with it are false and UpdateType.of reports
        // ZERO_TICK for any change to or from it.
        return Double.NaN;
    }

    @Override
    public String getBidText() {
        return "";
    }

    @Override
    public double getBidSize() {
        return Double.NaN;
    }

    @Override
    public double getAsk() {
        return Double.NaN;
    }

    @Override
    public String getAskText() {
        return "";
    }

    @Override
    public double getAskSize() {
        return Double.NaN;
    }

    @Override
    public double getLast() {
        return Double.NaN;
    }

    @Override
    public String getLastText() {
        return "";
    }

    @Override
    public double getLastSize() {
        return Double.NaN;
    }

    @Override
    public double getOpen() {
        return Double.NaN;
    }

    @Override
    public String getOpenText() {
        return "";
    }

    @Override
    public double getMid() {
        return Double.NaN;
    }

    @Override
    public double getHigh() {
        return Double.NaN;
    }

    @Override
    public String getHighText() {
        return "";
    }

    @Override
    public double getLow() {
        return Double.NaN;
    }

    @Override
    public String getLowText() {
        return "";
    }

    @Override
    public double getClose() {
        return Double.NaN;
    }

    @Override
    public boolean isLastAtHigh() {
        // With no last price there is no high to compare against, so both flags stay false.
        return false;
    }

    @Override
    public boolean isLastAtLow() {
        return false;
    }

    /**
     * The component keeps its look, because there is no tick or state to show.
     */
    @Override
    public void decorate(Component component) {
    }

    /**
     * Nothing is subscribed or held, so nothing needs to be released.
     */
    @Override
    public void destroy() {
    }

    @Override
    public void dumpToLog() {
        LogManager.getLogger(EmptyPriceDepth.class).info("no market data");
    }
}
