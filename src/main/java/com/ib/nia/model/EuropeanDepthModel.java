package com.ib.nia.model;

import com.ib.jolt.ref.contract.OptionContract.ExStyle;

/**
 * European-style option priced on the binomial tree, used instead of the closed form when the
 * option's market depth is taken into account; a model that needs the lattice for its prices at
 * other underlying levels.
 */
public class EuropeanDepthModel extends BinomialTreeModel {

	public EuropeanDepthModel() {
		super(ExStyle.EUROPEAN);
	}
}
