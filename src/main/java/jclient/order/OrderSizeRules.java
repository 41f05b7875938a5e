package jclient.order;

import talnozo.SizeRules;

/** The size rules a contract's order actions step and check sizes with. */
public class OrderSizeRules extends SizeRules {

    public OrderSizeRules(SizeRules rules) {
        super(rules.getIncrement(), rules.getLotSize(), rules.isFixed());
    }

    /** The size rules of the contract. */
    public OrderSizeRules(jclient.Contract2 contract) {
        this(contract != null ? contract.getSizeRules() : SizeRules.DEFAULT);
    }

    /** The size rounded down to whole lots; an unset size stays as it is. */
    public talnozo.Fraction roundToLot(talnozo.Fraction size) {
        if (size == null || !size.hasValue()) {
            return size;
        }
        double lot = getLotSize().doubleValue();
        return lot > 0 ? new talnozo.Fraction(Math.floor(size.doubleValue() / lot + 1e-9) * lot) : size;
    }

    /** The default size for the intent, in shares or else in lots. */
    public jutils.Quantity getAdjustedDefaultSize(CalculationIntent intent, boolean inShares) {
        jutils.Quantity size = getDefaultSize(intent);
        return inShares ? size : size.divideBy(getLotSize().doubleValue());
    }
}
