/*
 * Node tree that returns the element map of its owning tooltip generator, read through a static
 * accessor on every getNodes call.
 */
package feature.details.common;

import norrivio.algo.AlgoAttributeEvaluatorElementMap;
import norrivio.algo.NodeTree;

class ElementMapProvider implements NodeTree {
	@Override
	public AlgoAttributeEvaluatorElementMap getNodes() {
		return RendererTooltipGenerator.getElementMap(this.owner);
	}

	ElementMapProvider(RendererTooltipGenerator paramRendererTooltipGenerator) {
		this.owner = paramRendererTooltipGenerator;
	}

	final RendererTooltipGenerator owner;
}
