package feature.timesales;

import solleza.xml.TimedRecord;

import jutils.Quantity;

/**
 * A time and sales trade as the stream delivers it, one record per trade.
 */
public class TimeSalesRecord extends TimeSalesRow implements TimedRecord {

    public TimeSalesRecord(long time, double price, Quantity size, double averagePrice, int secondSize, String source,
            int attributes) {
        super(time, price, size, averagePrice, secondSize, source, attributes);
    }
}
