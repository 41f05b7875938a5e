/*
 * Group node whose refresh rebuilds one Level1SymbolGroup per symbol in the esignal feed's level 1
 * subscription map. Symbols are sorted by Level1SymbolComparator, and each group receives that
 * symbol's contracts.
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

class Level1Group extends DiagnosticNode2
{
	Level1Group(TreeNode parent)
	{
		super(parent);
	}

	public void refresh()
	{
		int[] levels = ESignalPanel.getLevels();
		children.clear();

		ClientContext dc = ClientContext.getInstance();
		Map map = dc.getMarketDataFeeds().getEsignalFeed()
			.getLevel1Subscriptions();

		// Symbols are copied into a list so they can be sorted without changing the feed's map.
		List<String> symbols = new ArrayList(map.keySet());
		Collections.sort(symbols, new Level1SymbolComparator(this));

		for (String symbol : symbols)
		{
			// The cast expects each map value to be a collection of contracts.
			Collection<Contract2> contracts =
				(Collection) map.get(symbol);
			Level1SymbolGroup dng = new Level1SymbolGroup(
				this, symbol, contracts);

			children.add(dng);
			// A null levels array keeps only the first symbol.
			if (levels == null) break;
		}
	}

	public String toString()
	{
		return "Level 1 market data";
	}
}
