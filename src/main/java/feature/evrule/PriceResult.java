package feature.evrule;

import talnozo.Numeric;

/**
 * A price computed from the legs of a combo, kept precise, or the reason it could not be.
 */
public class PriceResult extends EconomicValue {

    public PriceResult(Numeric price) {
        super(price == null ? Double.MAX_VALUE : price.toDouble(), price == null ? Double.MAX_VALUE : price.toDouble(), price, null);
    }

    public PriceResult(Remark failure) {
        super(failure);
    }

    /** The price; empty when there is none. */
    public Numeric getPrice() {
        return getPreciseValue();
    }
}
