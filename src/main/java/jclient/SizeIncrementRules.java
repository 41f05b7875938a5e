package jclient;

import jutils.Quantity;

/** The steps an order size of a contract moves in. */
public class SizeIncrementRules {

    /** The smallest fraction of a unit a fractional order may have. */
    public static final Quantity FRACTION_STEP = Quantity.of( 0.0001);

    private final Contract2 contract;

    public SizeIncrementRules( Contract2 contract) {
        this.contract = contract;
    }

    /** The smallest step of a size: a fraction where the contract allows them, else its lot. */
    public Quantity getMinIncrement() {
        if ( Contract2.isNull( contract)) {
            return Quantity.ONE;
        }
        if ( contract.allowsFractions()) {
            return FRACTION_STEP;
        }
        return Quantity.of( (long) Math.max( 1, contract.getLotSize()));
    }
}
