package feature.details.common;

import norrivio.algo.AlgoAttributeEvaluatorElementMap;
import norrivio.algo.NodeTree;

/**
 * Holds the algo attributes of the entries shown in an order's details, so that rules can be
 * evaluated against them. The map is refilled from an element list on each update.
 */
public class RendererTooltipGenerator {

	private final AlgoAttributeEvaluatorElementMap elementMap = new AlgoAttributeEvaluatorElementMap();

	private final AlgoElementMapListener collector = new AlgoElementMapListener(elementMap);

	private final NodeTree nodeTree = new ElementMapProvider(this);

	/** The attributes by name, as the rule evaluator reads them. */
	public NodeTree getNodeTree() {
		return nodeTree;
	}

	/** Replaces the held attributes with those of the entries in the list and below them. */
	public void update(ElementList<? extends Item> elements) {
		collector.clear();
		if (elements != null) {
			elements.traverse(collector);
		}
	}

	static AlgoAttributeEvaluatorElementMap getElementMap(RendererTooltipGenerator generator) {
		return generator.elementMap;
	}
}
