package feature.diagnostics.customspread;

import feature.customspread.CustomSpread;
import feature.diagnostics.DiagnosticNode;

import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Leaf under a spread node that draws itself in the tree: the tree renderer asks the node for its
 * component and falls back to the node's text while it has none.
 */
abstract class SpreadNodeBase extends DiagnosticNode implements TreeCellRenderer {

	protected SpreadNodeBase(TreeNode parent, CustomSpread spread) {
		super(parent);
		this.spread = spread;
	}

	public CustomSpread getSpread() {
		return spread;
	}

	@Override
	public String toString() {
		return spread.getName();
	}

	protected final CustomSpread spread;
}
