package feature.evrule;

/**
 * The outcome of checking a value: the value and, when something is wrong with it, the finding.
 */
public interface EvaluationResult {

    double getValue();

    /** What was found wrong with the value, or null. */
    Remark getFinding();

    default boolean hasFinding() {
        return getFinding() != null;
    }
}
