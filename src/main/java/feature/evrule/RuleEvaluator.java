package feature.evrule;

/**
 * Tells whether an economic value rule applies to a contract, named by its key or its ticker.
 */
@FunctionalInterface
public interface RuleEvaluator {

    boolean matches(String key, String ticker);
}
