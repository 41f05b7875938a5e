/*
 * Tree node for one contract's dividend package, keyed by conid. It always has an "Auto" schedule
 * child, plus a "Manual" one when EquityOptionModelManager enables manual dividends. Its label
 * shows the conid and whether the package is manual, and compareTo orders sibling package nodes by
 * conid.
 */
package feature.diagnostics.dividends;

import feature.diagnostics.DiagnosticNode2;
import feature.dividends.DividendPackage;

import javax.swing.tree.TreeNode;

import jutils.StringUtils;

import optionmodel.EquityOptionModelManager;

public class DividendPackageNode
	extends DiagnosticNode2<DividendScheduleNode>
{
	private int conid;
	private DividendPackage dividendPackage;

	public DividendPackageNode(
		TreeNode parent, int conid,
		DividendPackage dividendPackage)
	{
		super(parent);

		String key = DividendScheduleNode.getConfigKey();
		this.conid = conid;
		this.dividendPackage = dividendPackage;
		// Auto is added first, so when both exist it always precedes Manual.
		DividendScheduleNode node = new DividendScheduleNode(
			this, "Auto", dividendPackage.getAutoSchedule());

		children.add(node);
		if (EquityOptionModelManager.isManualDividendsEnabled())
		{
			node = new DividendScheduleNode(
				this, "Manual", dividendPackage.getManualSchedule());
			children.add(node);
		}
		if (key == null)
		{
			StringUtils.setFlagged(StringUtils.isFlagged());
		}
	}

	public String toString()
	{
		String sourceInfo = dividendPackage.isManual() ?
			"manual" : "auto";

		// Conid 1234 with a manual package gives "Conid=1234 manual".
		return "Conid=" + conid + " " + sourceInfo;
	}

	public int compareTo(TreeNode element)
	{
		String key = DividendScheduleNode.getConfigKey();
		// The cast requires the other node to be a DividendPackageNode; any other type throws
		// ClassCastException.
		DividendPackageNode sibling = (DividendPackageNode)element;

		// With a non-null config key, conids 5 and 9 compare as -1, 9 and 5 as 1, and equal conids
		// as 0.
		if (key != null && conid < sibling.conid) return -1;
		if (conid > sibling.conid) return 1;
		return 0;
	}
}
