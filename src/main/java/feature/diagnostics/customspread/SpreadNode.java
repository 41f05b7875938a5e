/*
 * A node for one custom spread with three fixed children: summary, table and a
 * CustomSpreadCellRenderer. populate registers the owning panel as the spread's listener and
 * detach removes it. TreeExpansionHandler pairs these calls with expand and collapse, so updates
 * reach the panel only while the node is expanded.
 */
package feature.diagnostics.customspread;

import feature.customspread.CustomSpread;
import feature.diagnostics.DiagnosticNode2;

import javax.swing.tree.TreeNode;

import jclient.record.RecordHandle;

class SpreadNode extends DiagnosticNode2 {

	protected SpreadNode(CustomSpreadPanel panel, TreeNode node,
			CustomSpread spread) {
		super(node);
		owner = panel;
		this.spread=spread;
		addChild(new SpreadSummaryNode(panel, this, spread));
        addChild(new SpreadTableNode(panel, this, spread));
        addChild(new CustomSpreadCellRenderer(this, spread));
	}

	public void populate() {

		spread.addListener((RecordHandle) owner);
	}

	public void detach() {
        spread.removeListener(owner);
    }

	@Override
	public String toString() {
		return spread.getName() + " " + spread.getDetails();
	}

	final CustomSpreadPanel owner;

	private final CustomSpread spread;
}
