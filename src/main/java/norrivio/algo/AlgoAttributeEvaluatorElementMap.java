package norrivio.algo;

/**
 * The algo attributes an evaluator checks, by name; filled from the entries shown in an order's
 * details.
 */
public class AlgoAttributeEvaluatorElementMap extends AlgoAttributeMap {
}
