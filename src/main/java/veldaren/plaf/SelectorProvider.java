package veldaren.plaf;

import feature.selector.SelectorKind;

/**
 * A list or combo box whose items each belong to a selector, e.g. a feature the user may switch
 * on; renderers ask it which one.
 */
public interface SelectorProvider {

	/** The selector of the item, or null. */
	SelectorKind getSelector(Object item);
}
