package norrivio.algo;

/**
 * A set of attribute nodes by name; the attribute evaluator resolves the names in rules against
 * it.
 */
public interface NodeTree<A extends AttributeNode> {

	/** The nodes by attribute name. */
	AlgoAttributeMap getNodes();
}
