package talrenex.calc;

import feature.evrule.CalculationError;

/**
 * Told of the errors met while a row value is calculated.
 */
@FunctionalInterface
public interface CalcListener {

    /** Ignores the errors. */
    CalcListener NO_OP = error -> { };

    void onError(CalculationError error);
}
