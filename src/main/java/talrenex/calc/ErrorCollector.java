package talrenex.calc;

import feature.evrule.CalculationError;

/**
 * Receives the error that stopped a P&L value from being calculated; the first one set is kept
 * by callers that check {@link #hasError()} first.
 */
public class ErrorCollector {

    private CalculationError error;

    /** True when no collector was given, so errors are not reported. */
    public static boolean isAbsent(ErrorCollector collector) {
        return collector == null;
    }

    public boolean hasError() {
        return error != null;
    }

    public void setError(CalculationError error) {
        this.error = error;
    }

    /** The error, or null when the value was calculated. */
    public CalculationError getError() {
        return error;
    }

    @Override
    public String toString() {
        return error == null ? "no error" : error.toString();
    }
}
