package feature.pricehistory;

import jutils.CalendarDate;
import jutils.Quantity;
import jutils.StringUtils;

/**
 * One bar of a contract's price history: its date, open, high, low and close, the volume traded
 * and the adjustment applied to the prices. Missing prices are Double.MAX_VALUE.
 */
public class PriceHistoryRow {

    private static StringUtils[] flowKeys;

    private final CalendarDate date;
    private final double open;
    private final double high;
    private final double low;
    private final double close;
    private final Quantity volume;
    private final boolean volumeScaled;
    private final double wap;
    private final int barCount;
    private final double adjustment;
    private final String source;
    private final int attributes;

    public PriceHistoryRow(CalendarDate date, double open, double high, double low, double close, Quantity volume,
            boolean volumeScaled, double wap, int barCount, double adjustment, String source, int attributes) {
        this.date = date;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume != null ? volume : Quantity.UNSET;
        this.volumeScaled = volumeScaled;
        this.wap = wap;
        this.barCount = barCount;
        this.adjustment = adjustment;
        this.source = source == null ? "" : source;
        this.attributes = attributes;
    }

    /** The shared mode of the price history views; null on the normal path. */
    public static StringUtils[] flowKeys() {
        return flowKeys;
    }

    public static void setFlowKeys(StringUtils[] keys) {
        flowKeys = keys;
    }

    public CalendarDate getDate() {
        return date;
    }

    /** The bar's date as shown in the table; "" when unknown. */
    public String getDateText() {
        return date == null ? "" : date.toString();
    }

    public double getOpen() {
        return open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getClose() {
        return close;
    }

    public Quantity getVolume() {
        return volume;
    }

    /** Whether the volume is already in contract units; otherwise it is multiplied by the multiplier. */
    public boolean isVolumeScaled() {
        return volumeScaled;
    }

    /** The factor the prices were adjusted by for corporate actions; 1 when none. */
    public double getAdjustment() {
        return adjustment;
    }

    public boolean isAdjusted() {
        return adjustment != Double.MAX_VALUE && adjustment != 1.0;
    }

    /** The tooltip of the row: its date and prices. */
    public String getTooltip() {
        return getDateText() + "  O " + text(open) + "  H " + text(high) + "  L " + text(low) + "  C " + text(close);
    }

    private static String text(double v) {
        return v == Double.MAX_VALUE ? "-" : String.valueOf(v);
    }

    // The row as a trade of time and sales: at the bar's time, the close for the volume.

    public long time() {
        return date == null ? 0L : date.getTimeInMillis();
    }

    public double price() {
        return close;
    }

    public Quantity size() {
        return volume;
    }

    public double averagePrice() {
        return wap;
    }

    public int secondSize() {
        return barCount;
    }

    public String source() {
        return source;
    }

    public int attributes() {
        return attributes;
    }

    @Override
    public String toString() {
        return getTooltip();
    }
}
