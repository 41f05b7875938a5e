/*
 * Group node that rebuilds its children on each refresh. It first adds one DeepDataNode per
 * contract registered for deep market data, then one DeepEntryNode per subscription, labelled by
 * its key and name. Both sources come from the ClientContext singleton.
 */
package feature.diagnostics.deep;

import feature.diagnostics.DiagnosticNode;
import feature.diagnostics.DiagnosticNode2;
import feature.subscription.Subscription;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreeNode;

import app.marketdata.MarketDataType;

import jclient.ClientContext;
import jclient.Contract2;

import jutils.StringUtils;

public class DeepMarketDataGroup extends DiagnosticNode2<DiagnosticNode>
{
	private static ClientContext getSettings()
	{
		return ClientContext.getInstance();
	}

	DeepMarketDataGroup(TreeNode parent)
	{
		super(parent);
	}

	public void refresh()
	{
		StringUtils[] levels = DeepDataNode.getDepthLevels();
		// Clearing first makes each refresh replace the previous children rather than append to
		// them; contract nodes always come before subscription nodes.
		children.clear();

		List<Contract2> deepEntries = getSettings()
			.getContractRegistry().getContracts(MarketDataType.DEEP);

		for (Contract2 entry : deepEntries)
		{
			DeepDataNode node = new DeepDataNode(this, entry);
			children.add(node);
			// When depth levels are set, the flag is refreshed for each contract added.
			if (levels != null)
			{
				StringUtils.setFlagged(StringUtils.isFlagged());
			}
		}
		Map<Object, Set<Subscription>> map = getSettings().
			getServices().getSubscriptions().getSubscriptionsByKey();
		for (Map.Entry<Object, Set<Subscription>> e
			: map.entrySet())
		{
			Set<Subscription> current = e.getValue();
			for (Subscription subscription : current)
			{
				Object key = e.getKey();
				// Key "K1" with a subscription named "feed" gives "K1-feed"; a key holding several
				// subscriptions yields one node per subscription.
				String label = new StringBuilder(key.
					toString()).append("-").
					append(subscription.getName()).toString();

				DeepEntryNode node = new DeepEntryNode(this,
					this, label);

				children.add(node);
			}
		}

	}

	public String toString()
	{
		return "Deep market data";
	}
}
