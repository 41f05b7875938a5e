/*
 * Group node with one Level2ExchangeNode per fixed esignal exchange, created in the constructor
 * and kept. refresh does not recreate these nodes; it asks each one to rebuild its own children.
 */
package feature.diagnostics.esignal;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode2;

import rallero.esignal.EsignalExchange;

class Level2Group extends DiagnosticNode2
{
	private static final EsignalExchange[] sources =
	{
		EsignalExchange.ARCA,
		EsignalExchange.BRUT,
		EsignalExchange.NYOB,
		EsignalExchange.TOTAL_VIEW,
	};

	/**
	 * Labels match sources by index, so labels[i] names sources[i], and both arrays must keep the
	 * same length and order.
	 */
	private static final String[] labels =
	{
		"ARCA", "BRUT", "NYOB", "TotalView",
	};

	Level2Group(TreeNode parent)
	{
		super(parent);

		int[] levels = ESignalPanel.getLevels();
		for (int i = 0; i < sources.length; i++)
		{
			Level2ExchangeNode node = new Level2ExchangeNode(
				this, sources[i], labels[i]);

			children.add(node);
			// A null levels array creates only the ARCA node.
			if (levels == null) break;
		}
	}

	public void refresh()
	{
		int[] levels = ESignalPanel.getLevels();

		for (int i = 0; i < children.size(); i++)
		{
			// The cast holds because only the constructor adds children here, all of them
			// Level2ExchangeNode.
			Level2ExchangeNode node =
				(Level2ExchangeNode)children.get(i);

			node.refresh();
			if (levels == null) break;
		}
	}

	public String toString()
	{
		return "Level 2 market data";
	}
}
