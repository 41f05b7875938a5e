/*
 * Group node whose refresh rebuilds one ExchangeNode per exchange name in ESettings. Names are
 * sorted with ExchangeComparator, and each node receives that name's filter map.
 */
package feature.diagnostics.esignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode2;

import jfix.ColumnFilter;

import rallero.ESettings;

class ExchangesGroup extends DiagnosticNode2
{
	ExchangesGroup(TreeNode parent)
	{
		super(parent);
	}

	public void refresh()
	{
		Map data = null;
		int[] levels = ESignalPanel.getLevels();

		children.clear();

		if (levels != null)
		{
			// With levels set, a missing ESettings instance gives an empty map and therefore no
			// children.
			if (ESettings.getInstance() == null)
			{
				data = new HashMap();
			}
			else
			{
				ESettings settings = ESettings.getInstance();
				data = settings.getExchanges().getEntries();
			}
		}
		else
		{
			ESettings settings = ESettings.getInstance();
			data = settings.getExchanges().getEntries();
		}

		// Keys are copied into a list so they can be sorted without touching the settings map.
		List<String> keys = new ArrayList(data.keySet());

		Collections.sort(keys, new ExchangeComparator(this));
		for (String name : keys)
		{
			Map<ColumnFilter, String> value = (Map) data.get(name);

			ExchangeNode node = new ExchangeNode(this,
				name, value);

			children.add(node);
			// A null levels array keeps only the first exchange in sorted order.
			if (levels == null) break;
		}
	}

	public String toString()
	{
		return "Exchanges";
	}
}
