package feature.evrule;

import ia.PricingType;

/**
 * Questions about how values of a pricing type are evaluated.
 */
public final class EvalRules {

    private EvalRules() {
    }

    /** Prices of the type are money amounts divided by the multiplier, without evaluation. */
    public static boolean isDirectPricing(PricingType type) {
        return type == null || type == PricingType.DIRECT;
    }
}
