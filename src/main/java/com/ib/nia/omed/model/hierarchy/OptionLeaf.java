package com.ib.nia.omed.model.hierarchy;

/**
 * A leg of a futures chain as it appears in a path of the tree: it is found again by its name in
 * its chain.
 */
public interface OptionLeaf {

	/** @return the futures chain of the leg */
	AccountSpecs getParent();
}
