package jclient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jutils.Quantity;

/**
 * The volume traded at each price of a contract over a period: what the click trader's volume
 * bars show.
 */
public class VolumeProfile {

    private final Map<Double, Double> volumes = new ConcurrentHashMap<>();

    /** Adds volume traded at the price. */
    public void addVolume( double price, double volume) {
        if ( volume > 0 && jutils.StringUtils.isValid( price)) {
            volumes.merge( key( price), volume, Double::sum);
        }
    }

    /** Whether no volume was recorded yet. */
    public boolean isEmpty() {
        return volumes.isEmpty();
    }

    /** The volume traded at the price; 0 where none was. */
    public double getVolume( Quantity price) {
        if ( price == null) {
            return 0;
        }
        Double v = volumes.get( key( price.doubleValue()));
        return v != null ? v : 0;
    }

    /** The largest volume at any of the prices; 1 where none has any, so it can divide. */
    public double getMaxVolume( List<Double> prices) {
        double max = 0;
        if ( prices != null) {
            for ( Double p : prices) {
                Double v = p != null ? volumes.get( key( p)) : null;
                if ( v != null && v > max) {
                    max = v;
                }
            }
        }
        return max > 0 ? max : 1;
    }

    /** Prices worked out by different sums meet at the same key. */
    private static double key( double price) {
        return Math.round( price * 1e8) / 1e8;
    }

    /** Forgets the recorded volume, e.g. when a new period starts. */
    public void clear() {
        volumes.clear();
    }
}
