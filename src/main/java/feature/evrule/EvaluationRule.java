package feature.evrule;

import talnozo.MarketRules;

/**
 * A rule that turns a price into an economic value; it can explain itself for a contract.
 */
public interface EvaluationRule {

    /** Explains the rule for the contract's symbol, with prices formatted by its market rules. */
    String describe(String symbol, MarketRules marketRules);
}
