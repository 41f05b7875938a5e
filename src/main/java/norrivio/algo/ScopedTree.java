package norrivio.algo;

/**
 * A node tree seen with one attribute replaced by another of the same name, e.g. a clone holding
 * a candidate value; the tree itself is left as it is.
 */
public class ScopedTree<A extends AttributeNode> implements NodeTree<A> {
	private final NodeTree<?> tree;
	private final AlgoAttribute scoped;

	public ScopedTree(NodeTree<?> tree, AlgoAttribute scoped) {
		this.tree = tree;
		this.scoped = scoped;
	}

	/** The tree's nodes, with the scoped attribute in place of the one under its name. */
	@Override
	public AlgoAttributeMap getNodes() {
		AlgoAttributeMap nodes = new AlgoAttributeMap();
		AlgoAttributeMap base = tree == null ? null : tree.getNodes();
		if (base != null)
			nodes.putAll(base);
		if (scoped != null && scoped.getKey() != null)
			nodes.put(scoped);
		return nodes;
	}
}
