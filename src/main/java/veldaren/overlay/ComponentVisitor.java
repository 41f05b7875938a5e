package veldaren.overlay;

import java.awt.Component;

/**
 * Visits the components of a tree.
 */
public interface ComponentVisitor {

	/** Handles one component; returns whether its children should be visited too. */
	boolean visit(Component component);
}
