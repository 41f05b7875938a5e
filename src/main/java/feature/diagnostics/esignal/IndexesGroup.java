/*
 * Group node whose refresh rebuilds one IndexNode per index name in ESettings, sorted by
 * IndexesComparator. Each node gets its name plus the whole indexes map.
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

class IndexesGroup extends DiagnosticNode2
{
	IndexesGroup(TreeNode parent)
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
				data = new HashMap<>();
			}
			else
			{
				ESettings settings = ESettings.getInstance();
				data = settings.getIndexes().getEntries();
			}
		}
		else
		{
			ESettings settings = ESettings.getInstance();
			data = settings.getIndexes().getEntries();
		}

		// Sorting a copied key list leaves the settings map unchanged.
		List<String> keys = new ArrayList<>(data.keySet());
		Collections.sort(keys, new IndexesComparator(this));
		for (String name : keys)
		{
			IndexNode node = new IndexNode(this,
				this, name, data);

			children.add(node);
			// A null levels array keeps only the first index in sorted order.
			if (levels == null) break;
		}
	}

	public String toString()
	{
		return "Indexes";
	}
}
