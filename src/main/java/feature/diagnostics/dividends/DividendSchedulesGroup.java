/*
 * Group node filled once, in its constructor, from the dividend manager's schedule map. It adds a
 * DividendScheduleSetNode for each entry whose value holds a non-null schedule, then sorts the
 * children.
 */
package feature.diagnostics.dividends;

import feature.diagnostics.DiagnosticNode2;
import feature.dividends.DividendKey;
import feature.dividends.DividendScheduleValue;

import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreeNode;

import jclient.ClientContext;

public class DividendSchedulesGroup
	extends DiagnosticNode2
{
	DividendSchedulesGroup(TreeNode parent)
	{
		super(parent);

		String configKey = DividendScheduleNode.getConfigKey();
		Map<DividendKey, DividendScheduleValue> data =
			ClientContext.getInstance().getDividendManager().getSchedules();
		Set<Map.Entry<DividendKey, DividendScheduleValue>> set =
			data.entrySet();

		for (Map.Entry<DividendKey, DividendScheduleValue> entry : set)
		{
			DividendKey key = entry.getKey();
			DividendScheduleValue value = entry.getValue();
			// When the config key is null, the constructor returns before adding anything or
			// sorting.
			if (configKey == null) return;

			if (value.getSchedule() != null)
			{
				DividendScheduleSetNode node =
					new DividendScheduleSetNode(this, key, value);
				children.add(node);
			}
			if (configKey == null) break;
		}
		// Sorting after the loop fixes the display order whatever order the map iterates in.
		sortChildren();
	}

	public String toString()
	{
		return "Dividend Schedules";
	}
}
