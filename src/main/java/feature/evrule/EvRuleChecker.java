package feature.evrule;

import jclient.Contract2;

/**
 * Decides whether a contract's values go through its evaluation rule: only valid single
 * contracts with an evaluation rule and known market rules are evaluated.
 */
public final class EvRuleChecker {

    private EvRuleChecker() {
    }

    public static boolean isEnabledFor(Contract2 contract) {
        return !Contract2.isInvalid(contract)
                && contract.hasEvaluationRule()
                && !contract.isCombo()
                && contract.getMarketRules() != null;
    }
}
