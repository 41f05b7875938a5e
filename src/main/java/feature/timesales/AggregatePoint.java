package feature.timesales;

import jutils.Quantity;

/**
 * The trades of a time and sales stream summed up to a time: their volume and volume weighted
 * average price.
 */
public class AggregatePoint {

    private final long time;
    private final Quantity volume;
    private final double averagePrice;

    /**
     * @param time ms since the epoch
     */
    public AggregatePoint(long time, Quantity volume, double averagePrice) {
        this.time = time;
        this.volume = volume == null ? Quantity.UNSET : volume;
        this.averagePrice = averagePrice;
    }

    public long getTime() {
        return time;
    }

    public Quantity getVolume() {
        return volume;
    }

    public double getAveragePrice() {
        return averagePrice;
    }
}
