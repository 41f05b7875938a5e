package ia;

import feature.evrule.EvRule;

/**
 * The contract attributes a position keeps from its contract: product description, multiplier,
 * price increment and rules, the exercise/valuation rule and whether the contract is synthetic.
 */
public class EcAttributes {
    private volatile String productInfo = "";
    private volatile double multiplier = Double.MAX_VALUE;
    private volatile double priceIncrement = Double.MAX_VALUE;
    private volatile EvRule evRule = EvRule.NONE;
    private volatile boolean synthetic;
    private volatile boolean defaultPriceRules = true;

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo == null ? "" : productInfo;
    }

    public double getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(double multiplier) {
        this.multiplier = multiplier;
    }

    public double getPriceIncrement() {
        return priceIncrement;
    }

    public void setPriceIncrement(double priceIncrement) {
        this.priceIncrement = priceIncrement;
    }

    public EvRule getEvRule() {
        return evRule;
    }

    public void setEvRule(EvRule evRule) {
        this.evRule = evRule == null ? EvRule.NONE : evRule;
    }

    public boolean isSynthetic() {
        return synthetic;
    }

    public void setSynthetic(boolean synthetic) {
        this.synthetic = synthetic;
    }

    /** True while the contract's price rules are the default ones. */
    public boolean isDefaultPriceRules() {
        return defaultPriceRules;
    }

    public void setDefaultPriceRules(boolean defaultPriceRules) {
        this.defaultPriceRules = defaultPriceRules;
    }

    /** Copies every attribute to the other. */
    public void copyTo(EcAttributes other) {
        other.productInfo = productInfo;
        other.multiplier = multiplier;
        other.priceIncrement = priceIncrement;
        other.evRule = evRule;
        other.synthetic = synthetic;
        other.defaultPriceRules = defaultPriceRules;
    }
}
