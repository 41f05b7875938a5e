package feature.details.common.filter;

import feature.details.common.Item;

/**
 * Visitor run over every element of an element list.
 */
public interface Matchable {

	/** Called once for each element. */
	void visit(Item element);
}
