package feature.optionhedger.write;

import jclient.Contract2;

/**
 * The option side a hedge row writes against: the option contract that bounds the position, whose
 * multiplier turns a position into a number of contracts.
 */
class HedgeBound {
    private final Contract2 option;

    HedgeBound(Contract2 option) {
        this.option = option;
    }

    Contract2 getOption() {
        return this.option;
    }

    /** Units of the underlying one option contract covers. */
    double getMultiplier() {
        double multiplier = this.option.getMultiplier();
        return multiplier > 0.0D ? multiplier : 1.0D;
    }

    /** Position units per option contract, used to turn a position into contracts. */
    double getRatio() {
        return getMultiplier();
    }
}
