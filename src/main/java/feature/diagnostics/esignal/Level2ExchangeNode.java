/*
 * Tree node for one level 2 exchange source. It has no children until refresh. refresh rebuilds
 * one Level1ClassGroup per symbol subscribed on that source, sorted by Level2SymbolComparator,
 * each with that symbol's contracts.
 */
package feature.diagnostics.esignal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode2;

import jclient.ClientContext;
import jclient.Contract2;

import rallero.esignal.EsignalExchange;

class Level2ExchangeNode extends DiagnosticNode2
{
	private String name;
	private EsignalExchange source;

	public Level2ExchangeNode(TreeNode parent,
		EsignalExchange source, String name)
	{
		super(parent);

		this.name = name;
		this.source = source;
	}

	public void refresh()
	{
		children.clear();

		ClientContext dc = ClientContext.getInstance();
		// Subscriptions are fetched for this node's source only, so each exchange node lists just
		// its own symbols.
		Map map = dc.getMarketDataFeeds().getEsignalFeed()
			.getLevel2Subscriptions(source);
		int[] levels = ESignalPanel.getLevels();

		// Copying the keys lets them be sorted without changing the feed's map.
		List<String> symbols = new ArrayList(map.keySet());
		Collections.sort(symbols, new Level2SymbolComparator(this));

		for (String symbol : symbols)
		{
			Collection<Contract2> contracts =
				(Collection) map.get(symbol);
			Level1ClassGroup dng = new Level1ClassGroup(
				this, symbol, contracts);

			children.add(dng);
			// A null levels array keeps only the first symbol.
			if (levels == null) break;
		}
	}

	public String toString()
	{
		return name;
	}
}
