package feature.diagnostics.customspread;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreeNode;

import jclient.Contract2;

import feature.customspread.CustomSpread;

/**
 * Leaf under a spread node showing its legs as a table: each leg's contract and ratio. The table
 * is rebuilt from the spread each time the node is drawn.
 */
class SpreadTableNode extends SpreadNodeBase {
	private static final String[] COLUMNS = { "Leg", "Contract", "Ratio" };

	private final CustomSpreadPanel owner;
	private final DefaultTableModel model = new DefaultTableModel(COLUMNS, 0);
	private final JTable table = new JTable(model);

	SpreadTableNode(CustomSpreadPanel owner, TreeNode parent, CustomSpread spread) {
		super(parent, spread);
		this.owner = owner;
	}

	CustomSpreadPanel getOwner() {
		return owner;
	}

	private void fill() {
		model.setRowCount(0);
		List<Contract2> legs = spread.legs();
		for (int i = 0; i < legs.size(); i++) {
			model.addRow(new Object[] { i + 1, legs.get(i).getDescription(), spread.getRatio(i) });
		}
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean isLeaf, int row, boolean hasFocus) {
		fill();
		table.setFont(tree.getFont());
		return table;
	}

	@Override
	public String toString() {
		return spread.getName() + ": " + spread.legs().size() + " legs";
	}
}
