package norrivio.algo;

/**
 * A node the attribute evaluator checks: an algo attribute together with the value it holds and
 * the rules its value must meet.
 */
public interface AttributeNode {

	/** The algo attribute this node stands for. */
	AlgoAttribute getAttribute();

	/** Appends the messages of the node's own checks (required, range, multiple) to err. */
	void validate(StringBuffer err);

	/**
	 * The node's value; with readonly the stored value, otherwise the value being edited. Throws
	 * when the edited text is not a number of the node's type.
	 */
	Object getValue(boolean readonly) throws NumberFormatException;

	/** The rules the node's value must meet in the context. */
	AttributeList getRules(Context2 context, boolean readonly);
}
