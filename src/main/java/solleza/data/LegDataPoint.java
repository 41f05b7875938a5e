/*
 * A price point at a moment in time, with open, close, high, low and two flags, that can also be
 * tested for emptiness.
 */
package solleza.data;

public interface LegDataPoint extends Emptiable {

    public long getTime();
    public double getOpen();
    public double getClose();
    public double getHigh();
    public double getLow();
    public boolean hasOpenLow();
    public boolean hasCloseHigh();
}
