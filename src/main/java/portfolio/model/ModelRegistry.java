package portfolio.model;

import java.math.BigDecimal;

import jclient.Contract2;

import talnozo.Fraction;

/** Quantity rules of the contracts a model holds. */
final class ModelRegistry {

    private ModelRegistry() {
    }

    /** The number of decimals a quantity of the contract can have: 0 for whole units, 2 for 0.01, ... */
    static int precisionOf(Contract2 contract) {
        Fraction increment = jalrotor.AccountNames.getIncrement(contract);
        if (!Fraction.isValid(increment) || increment.doubleValue() <= 0) {
            return 0;
        }
        BigDecimal step = BigDecimal.valueOf(increment.doubleValue()).stripTrailingZeros();
        return Math.max(0, step.scale());
    }
}
