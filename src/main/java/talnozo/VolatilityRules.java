package talnozo;

import jutils.Quantity;

/**
 * The price rules of contracts with custom (volatility based) rules: the minimum tick their
 * prices move by.
 */
public class VolatilityRules {

    /** The rules used when a contract's custom rules give no other tick. */
    public static final VolatilityRules DEFAULT = new VolatilityRules(Quantity.DEFAULT);

    private final Quantity minTick;

    public VolatilityRules(Quantity minTick) {
        this.minTick = minTick;
    }

    /** The minimum price increment. */
    public Quantity getMinTick() {
        return minTick;
    }
}
