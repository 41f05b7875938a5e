/*
 * Group node filled once, in its constructor, from the dividend manager's package table keyed by
 * conid. It adds a DividendPackageNode for each entry whose package is non-null and skips the
 * rest. It then sorts the children.
 */
package feature.diagnostics.dividends;

import feature.diagnostics.DiagnosticNode2;
import feature.dividends.DividendPackage;
import feature.dividends.DividendPackageEntry;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreeNode;

import jclient.ClientContext;

public class DividendPackagesGroup
	extends DiagnosticNode2
{
	protected DividendPackagesGroup(TreeNode parent)
	{
		super(parent);

		String configKey = DividendScheduleNode.getConfigKey();
		HashMap<Integer, DividendPackageEntry> table =
			ClientContext.getInstance().getDividendManager().getPackages();
		Set<Map.Entry<Integer, DividendPackageEntry>> entries =
			table.entrySet();

		for (Map.Entry<Integer, DividendPackageEntry> entry : entries)
		{
			Integer key = entry.getKey();
			DividendPackageEntry value = entry.getValue();
			DividendPackage packaging = value.getPackage();
			// A null config key ends construction before any child is added and before sorting.
			if (configKey == null) return;

			if (packaging != null)
			{
				DividendPackageNode dpn =
					new DividendPackageNode(this, key, packaging);
				children.add(dpn);
			}
			if (configKey == null) break;
		}
		// Sorting runs once, after every entry is in, so the display order does not depend on the
		// HashMap's unspecified iteration order.
		sortChildren();
	}

	public String toString()
	{
		return "Dividend Packages";
	}
}
