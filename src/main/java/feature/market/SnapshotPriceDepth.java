/*
 * Adapts a tick snapshot to the MarketData interface. Each price getter reads the snapshot as is,
 * and each text getter passes that price through one shared formatter, so unknown prices show as
 * empty text. Sizes are turned into NaN when unknown. The tool tip and the log line are built from
 * the same text getters.
 */
package feature.market;

import java.awt.Component;
import java.text.DecimalFormat;

import org.apache.logging.log4j.LogManager;

import belvalio.DisplayType;

import jclient.record.TickSnapshot;

/** The prices of one market view read from a tick snapshot, as numbers and as plain display text. */
public final class SnapshotPriceDepth implements MarketData {

    private final TickSnapshot snapshot;

    public SnapshotPriceDepth(TickSnapshot snapshot) {
        // A null snapshot becomes TickSnapshot.NONE, so no getter needs its own null check.
        this.snapshot = snapshot == null ? TickSnapshot.NONE : snapshot;
    }

    private static String text(double price) {
        // NaN, infinities and MAX_VALUE (the unset marker) give empty text. Other prices get
        // grouping and up to four decimals, e.g. 1234.5 gives "1,234.5".
        return Double.isNaN(price) || Double.isInfinite(price) || price == Double.MAX_VALUE ? "" : new DecimalFormat("#,##0.####").format(price);
    }

    private static double size(long size) {
        // A negative size counts as unknown, e.g. -1 becomes NaN, while 0 stays 0.
        return size < 0 ? Double.NaN : size;
    }

    @Override
    public DisplayType getDisplayType() {
        return DisplayType.NORMAL;
    }

    @Override
    public double getBid() {
        return snapshot.getBid();
    }

    @Override
    public String getBidText() {
        return text(getBid());
    }

    @Override
    public double getBidSize() {
        return size(snapshot.getBidSizeValue());
    }

    @Override
    public double getAsk() {
        return snapshot.getAsk();
    }

    @Override
    public String getAskText() {
        return text(getAsk());
    }

    @Override
    public double getAskSize() {
        return size(snapshot.getAskSizeValue());
    }

    @Override
    public double getLast() {
        return snapshot.getLast();
    }

    @Override
    public String getLastText() {
        return text(getLast());
    }

    @Override
    public double getLastSize() {
        // The last size is an object here, so a missing one is null and maps to NaN.
        return snapshot.getLastSize() == null ? Double.NaN : snapshot.getLastSize().doubleValue();
    }

    @Override
    public double getOpen() {
        return snapshot.getOpenPrice();
    }

    @Override
    public String getOpenText() {
        return text(getOpen());
    }

    /** The midpoint of bid and ask; NaN unless both are known. */
    @Override
    public double getMid() {
        // Presence is checked with hasBid and hasAsk, not by the value, e.g. bid 10 and ask 10.5
        // give 10.25.
        return snapshot.hasBid() && snapshot.hasAsk() ? (getBid() + getAsk()) / 2 : Double.NaN;
    }

    @Override
    public double getHigh() {
        return snapshot.getHigh();
    }

    @Override
    public String getHighText() {
        return text(getHigh());
    }

    @Override
    public double getLow() {
        return snapshot.getLow();
    }

    @Override
    public String getLowText() {
        return text(getLow());
    }

    @Override
    public double getClose() {
        return snapshot.getClosePrice();
    }

    @Override
    public boolean isLastAtHigh() {
        // Uses exact double equality and requires a last price, so a missing last never counts as
        // being at the high.
        return snapshot.hasLast() && getLast() == getHigh();
    }

    @Override
    public boolean isLastAtLow() {
        return snapshot.hasLast() && getLast() == getLow();
    }

    /** Shows the prices as the component's tool tip. */
    @Override
    public void decorate(Component component) {
        // Components outside Swing get no tip. The text reads, e.g., "10 / 10.5  10.25".
        if (component instanceof javax.swing.JComponent) {
            ((javax.swing.JComponent) component).setToolTipText(getBidText() + " / " + getAskText() + "  " + getLastText());
        }
    }

    /** Holds nothing to release: the snapshot does not change. */
    @Override
    public void destroy() {
    }

    @Override
    public void dumpToLog() {
        LogManager.getLogger(SnapshotPriceDepth.class).info("bid={} ask={} last={} high={} low={} close={}",
                getBidText(), getAskText(), getLastText(), getHighText(), getLowText(), text(getClose()));
    }
}
