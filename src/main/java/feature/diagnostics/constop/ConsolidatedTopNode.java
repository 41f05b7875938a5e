/*
 * Lists the registry's consolidated-top contracts as ConstopRecordNode children, clearing the old
 * children first; toString appends the current child count.
 */
package feature.diagnostics.constop;

import feature.diagnostics.DiagnosticNode2;

import java.util.List;

import javax.swing.tree.TreeNode;

import app.marketdata.MarketDataType;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * A Node for Consolidated Top market data information
 *
 */
public class ConsolidatedTopNode extends DiagnosticNode2<ConstopRecordNode> {
    ConsolidatedTopNode(TreeNode node) {
        super(node);
    }

	public void populate() {
		clearChildren();
		// When NativeTopNode's shared flag is 0, the loop stops after the first contract, so at
		// most one child is added.
		boolean stop=NativeTopNode.getFlag()==0;
		List<Contract2> list = ClientContext.getInstance()
			.getContractRegistry()
			.getContracts(MarketDataType.CONSOLIDATED_TOP);
		for (int i = 0; i < list.size(); i++) {
			addChild(new ConstopRecordNode(this, list.get(i)));
			if(stop)break;
		}
	}

	@Override
	public String toString()
	{
		return "Consolidated Top market data:"+getChildCount();
	}
}
