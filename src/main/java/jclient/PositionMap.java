package jclient;

import java.util.LinkedHashMap;
import java.util.Map;

import jalrotor.def.AccountSpec;

/**
 * Values per account (a position, net liquidation or cash), in the order the accounts arrived.
 */
public class PositionMap extends LinkedHashMap<AccountSpec, Double> {

    private static final long serialVersionUID = 1L;

    public PositionMap() {
    }

    public PositionMap( Map<AccountSpec, Double> values) {
        super( values);
    }

    /** The sum of the values; null values count as zero. */
    public double total() {
        double sum = 0;
        for ( Double v : values()) {
            if ( v != null) {
                sum += v;
            }
        }
        return sum;
    }

    /** The value of the account, or zero when it has none. */
    public double valueOf( AccountSpec account) {
        Double v = get( account);
        return v != null ? v : 0;
    }
}
