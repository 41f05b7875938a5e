package feature.diagnostics.dividends;

import feature.diagnostics.DiagnosticNode2;
import feature.dividends.DerivedSchedule;
import feature.dividends.DividendKey;
import feature.dividends.DividendScheduleValue;

import javax.swing.tree.TreeNode;

/**
 * The schedules loaded for one contract key, one schedule node each, labelled by the key.
 */
class DividendScheduleSetNode
	extends DiagnosticNode2<DividendScheduleNode>
{
	private final DividendKey key;

	DividendScheduleSetNode(TreeNode parent, DividendKey key, DividendScheduleValue value)
	{
		super(parent);
		this.key = key;
		int index = 1;
		for (DerivedSchedule schedule : value.getSchedules())
		{
			children.add(new DividendScheduleNode(this, "Schedule " + index++, schedule));
		}
	}

	public String toString()
	{
		return key + " (" + getChildCount() + ")";
	}
}
