package trader.common;

import java.util.function.Predicate;

import jclient.Contract2;

/**
 * Rules for how a contract's price is worked out.
 */
public enum PricingRules {
    /** Contracts whose price is combined with an evaluation rule (the price plus a calculation). */
    HYBRID(contract -> contract.hasEvaluationRule());

    private final Predicate<Contract2> test;

    PricingRules(Predicate<Contract2> test) {
        this.test = test;
    }

    public boolean appliesTo(Contract2 contract) {
        return contract != null && !Contract2.isEmpty(contract) && test.test(contract);
    }
}
