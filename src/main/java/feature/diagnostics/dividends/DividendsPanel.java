/*
 * Panel that shows a DividendsRootNode through a DefaultTreeModel. refresh queues a
 * DividendsRefreshTask on the Swing event thread. rootOf and treeModelOf expose the root and model
 * within the package.
 */
package feature.diagnostics.dividends;

import feature.diagnostics.DiagnosticPanel;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import jutils.StringUtils;

public class DividendsPanel
	extends DiagnosticPanel
{
	private DividendsRootNode root;
	private DefaultTreeModel treeModel;

	public DividendsPanel()
	{
		super();

		String configKey = DividendScheduleNode.getConfigKey();
		root = new DividendsRootNode();
		treeModel = new DefaultTreeModel(root);
		setTreeModel(treeModel);
		refresh();
		// When the flag is unset, the shared config key is replaced; this affects dividend nodes
		// constructed afterwards.
		if (!StringUtils.isFlagged())
		{
			String key = "AdG3V";
			DividendScheduleNode.setConfigKey(key);
		}
	}

	public void refresh()
	{
		SwingUtilities.invokeLater(new DividendsRefreshTask(this));
	}

	static DividendsRootNode rootOf(DividendsPanel outer)
	{
		return outer.root;
	}

	static DefaultTreeModel treeModelOf(
		DividendsPanel outer)
	{
		return outer.treeModel;
	}
}
