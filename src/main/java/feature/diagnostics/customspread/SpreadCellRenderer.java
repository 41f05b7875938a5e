package feature.diagnostics.customspread;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree renderer of the custom spread panel. Nodes that render themselves, such as the spread cell
 * node, supply their own component; the other nodes are drawn as text.
 */
class SpreadCellRenderer implements TreeCellRenderer {
	private final DefaultTreeCellRenderer textRenderer = new DefaultTreeCellRenderer();

	private SpreadCellRenderer() {
	}

	SpreadCellRenderer(SpreadsRefreshTask task) {
		this();
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean isLeaf, int row,
			boolean hasFocus) {
		if (value instanceof TreeCellRenderer) {
			Component own = ((TreeCellRenderer) value).getTreeCellRendererComponent(
					tree, value, selected, expanded, isLeaf, row, hasFocus);
			// A node that has no component yet falls back to its text.
			if (own != null) {
				return own;
			}
		}
		return textRenderer.getTreeCellRendererComponent(tree, value, selected,
				expanded, isLeaf, row, hasFocus);
	}
}
