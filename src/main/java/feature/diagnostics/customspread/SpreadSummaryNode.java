package feature.diagnostics.customspread;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import feature.customspread.CustomSpread;
import feature.customspread.SpreadField;

/**
 * Leaf under a spread node showing the spread's bid, ask, mark and last, computed from its legs
 * each time the node is drawn.
 */
class SpreadSummaryNode extends SpreadNodeBase {
	private final CustomSpreadPanel owner;
	private final JLabel label = new JLabel();

	SpreadSummaryNode(CustomSpreadPanel owner, TreeNode parent, CustomSpread spread) {
		super(parent, spread);
		this.owner = owner;
	}

	CustomSpreadPanel getOwner() {
		return owner;
	}

	/** The spread's prices, e.g. "Bid: 1.25  Ask: 1.3  Mark: 1.275  Last: 1.27". */
	String describe() {
		return "Bid: " + spread.getValue(new SpreadField(SpreadField.BID))
				+ "  Ask: " + spread.getValue(new SpreadField(SpreadField.ASK))
				+ "  Mark: " + spread.getValue(new SpreadField(SpreadField.MARK))
				+ "  Last: " + spread.getValue(new SpreadField(SpreadField.LAST));
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean isLeaf, int row, boolean hasFocus) {
		label.setText(describe());
		label.setFont(tree.getFont());
		return label;
	}

	@Override
	public String toString() {
		return describe();
	}
}
