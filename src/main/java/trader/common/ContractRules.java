package trader.common;

import java.util.function.Predicate;

import jclient.Contract2;

/**
 * Rules telling which contracts a feature applies to.
 */
public enum ContractRules {
    /** Contracts that can be held through an allocation group or profile: valid and tradable ones. */
    HOLDER(c -> c.isValid() && c.isTradable()),
    /** Contracts whose traded volume is an FX volume: currency pairs. */
    FX_VOLUME(c -> c.isForex() || c.isCurrencyPair());

    private final Predicate<Contract2> test;

    ContractRules(Predicate<Contract2> test) {
        this.test = test;
    }

    /** Whether the rule takes the contract; an empty contract never matches. */
    public boolean matches(jclient.Contract contract) {
        return contract != null && !Contract2.isEmpty(contract) && test.test(Contract2.of(contract));
    }
}
