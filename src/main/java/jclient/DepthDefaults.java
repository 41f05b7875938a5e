package jclient;

/**
 * The depth settings last used for an instrument: the price and the sequence the depth was
 * asked for. Unset values are Double.MAX_VALUE and Integer.MAX_VALUE.
 */
public class DepthDefaults {
    private volatile double price = Double.MAX_VALUE;
    private volatile int sequence = Integer.MAX_VALUE;

    public double getPrice() {
        return price;
    }

    public int getSequence() {
        return sequence;
    }

    /** Remembers the settings just used. */
    public synchronized void set(double price, int sequence) {
        this.price = price;
        this.sequence = sequence;
    }

    /** Forgets the settings: both values are unset again. */
    public synchronized void clear() {
        price = Double.MAX_VALUE;
        sequence = Integer.MAX_VALUE;
    }

    public boolean isSet() {
        return price != Double.MAX_VALUE || sequence != Integer.MAX_VALUE;
    }
}
