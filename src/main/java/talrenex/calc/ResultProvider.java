package talrenex.calc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import feature.evrule.CalculationError;

/**
 * Collects the errors met while a position value is calculated for one caller. {@link #DEFAULT}
 * is shared by callers that do not look at the errors, and keeps none.
 */
public class ResultProvider {

    /** The shared provider of callers that ignore errors. */
    public static final ResultProvider DEFAULT = new ResultProvider() {
        @Override
        public void addError(CalculationError error) {
            // shared by every caller, so nothing is kept
        }
    };

    private final List<CalculationError> errors = new ArrayList<>();

    /** True for a provider of the caller's own, whose errors are looked at. */
    public static boolean isCustom(ResultProvider provider) {
        return provider != null && provider != DEFAULT;
    }

    public void addError(CalculationError error) {
        if (error != null) {
            synchronized (errors) {
                errors.add(error);
            }
        }
    }

    public boolean hasErrors() {
        synchronized (errors) {
            return !errors.isEmpty();
        }
    }

    public List<CalculationError> getErrors() {
        synchronized (errors) {
            return Collections.unmodifiableList(new ArrayList<>(errors));
        }
    }
}
