package feature.evrule;

import talnozo.Numeric;

/**
 * The answer to a market rule request for a contract: the mark price the rule gives, or the
 * error that prevented it.
 */
public class MarketRuleResult extends EconomicValue {

    public MarketRuleResult(Numeric markPrice) {
        super(markPrice == null ? Double.MAX_VALUE : markPrice.toDouble(), markPrice == null ? Double.MAX_VALUE : markPrice.toDouble(), markPrice, null);
    }

    public MarketRuleResult(Remark error) {
        super(error);
    }

    /** The mark price, or null when the rule gave none. */
    public Numeric getMarkPrice() {
        return hasError() ? null : getPrecisionValue();
    }
}
