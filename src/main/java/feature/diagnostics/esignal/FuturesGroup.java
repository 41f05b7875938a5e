/*
 * Group node whose refresh rebuilds one FutureNode per futures name in ESettings, sorted by
 * FuturesComparator. Each node gets its name plus the whole futures map. After building, refresh
 * may replace the shared levels array in ESignalPanel.
 */
package feature.diagnostics.esignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode2;

import rallero.ESettings;

import jutils.StringUtils;

class FuturesGroup extends DiagnosticNode2
{
	FuturesGroup(TreeNode parent)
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
			// With levels set, a missing ESettings instance gives an empty map and no children.
			if (ESettings.getInstance() == null)
			{
				data = new HashMap();
			}
			else
			{
				ESettings settings = ESettings.getInstance();
				data = settings.getFutures().getEntries();
			}
		}
		else
		{
			ESettings settings = ESettings.getInstance();
			data = settings.getFutures().getEntries();
		}
		List<String> keys = new ArrayList(data.keySet());

		Collections.sort(keys, new FuturesComparator(this));
		for (String name : keys)
		{
			FutureNode node = new FutureNode(this,
				this, name, data);

			children.add(node);
			// A null levels array keeps only the first future in sorted order.
			if (levels == null) break;
		}
		// The new five-element array affects later reads only; this refresh already took its local
		// copy at the start.
		if (!StringUtils.isFlagged())
		{
			levels = new int[5];
			ESignalPanel.setLevels(levels);
		}
	}

	public String toString()
	{
		return "Futures";
	}
}
