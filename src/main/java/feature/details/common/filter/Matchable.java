package feature.details.common.filter;

import feature.details.common.Item;

/**
 * Visitor run over every element of an element list.
 */
public interface Matchable {

	/** Called once for each element; implementations override this or a(Item). */
	default void visit(Item element) {
		a(element);
	}

	/** The same as visit, for implementations that override this one. */
	default void a(Item element) {
		visit(element);
	}
}
