package feature.optionhedger.write;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import jclient.Contract2;

/**
 * The option side a hedge row writes against: the option contract that bounds the position, whose
 * multiplier turns a position into a number of contracts. Once the row has options chosen for the
 * side, the bound follows the first of them; until then it is the option template it was made
 * with (an option of the side the accounts hold, else a bare option of the side).
 */
class HedgeBound {
    private final Contract2 option;
    /** The options chosen for the side; none until the bound follows a row. */
    private Supplier<List<Contract2>> chosen = Collections::emptyList;

    HedgeBound(Contract2 option) {
        this.option = option;
    }

    /** From now on the bound follows the options chosen for its side. */
    void follow(Supplier<List<Contract2>> options) {
        this.chosen = options != null ? options : Collections::emptyList;
    }

    Contract2 getOption() {
        List<Contract2> options = this.chosen.get();
        return options.isEmpty() || options.get(0) == null ? this.option : options.get(0);
    }

    /** Units of the underlying one option contract covers. */
    double getMultiplier() {
        double multiplier = getOption().getMultiplier();
        return multiplier > 0.0D ? multiplier : 1.0D;
    }

    /** Position units per option contract, used to turn a position into contracts. */
    double getRatio() {
        return getMultiplier();
    }
}
