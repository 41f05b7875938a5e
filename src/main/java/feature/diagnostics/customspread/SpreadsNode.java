/*
 * populate first clears the panel root's existing spread nodes through refresh, then adds a
 * SpreadNode for each registry spread, wrapping the result of copy() rather than the registry
 * object itself. refresh detaches each child's listener before the list is cleared.
 */
package feature.diagnostics.customspread;

import feature.customspread.CustomSpread;
import feature.diagnostics.DiagnosticNode2;

import java.util.Iterator;

import javax.swing.tree.TreeNode;

import jclient.ClientContext;

/**
 * SpreadsNode is a node, which is associated with CustomSpreadPanel
 * {@link CustomSpreadPanel} and is parent for spread nodes {@link SpreadNode}.
 */
class SpreadsNode extends DiagnosticNode2<SpreadNode> {

	protected SpreadsNode(CustomSpreadPanel panel, TreeNode node) {
		super(node);
		owner = panel;
	}

	public void populate() {

		CustomSpreadPanel.getRoot(owner).refresh();

		// With CustomSpreadPanel's flag at 0, only the first registry spread gets a node.
		boolean stop = CustomSpreadPanel.getFlag()==0;
		Iterator<CustomSpread> spreads = ClientContext.getInstance().getCustomSpreadRegistry()
				.getAll().iterator();
		while (spreads.hasNext()) {
			CustomSpread spread = spreads.next().copy();
			CustomSpreadPanel.getRoot(owner).addChild(new SpreadNode(owner, this, spread));
			if(stop)break;
		}
	}
	
	public void refresh()
	{
		boolean stop=CustomSpreadPanel.getFlag()==0;
		Iterator<SpreadNode> i=childNodes.iterator();
		while(i.hasNext())
		{
			i.next().detach();
			// With the flag at 0, refresh returns after detaching the first child, so childNodes
			// is not cleared and populate then adds to the remaining children.
			if(stop)return;
			if(stop)break;
		}
		childNodes.clear();
	}


	@Override
	public String toString() {
		return "CustomSpread";
	}

	final CustomSpreadPanel owner;

}
