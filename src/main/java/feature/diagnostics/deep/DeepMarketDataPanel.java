/*
 * Panel that shows a DeepMarketDataGroup root through a DefaultTreeModel. refresh queues a
 * DeepRefreshTask on the Swing event thread. rootOf and treeModelOf expose the root and model
 * within the package.
 */
package feature.diagnostics.deep;

import feature.diagnostics.DiagnosticPanel;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import jutils.StringUtils;

public class DeepMarketDataPanel extends DiagnosticPanel
{
	private DeepMarketDataGroup root =
		new DeepMarketDataGroup(null);
	private DefaultTreeModel treeModel;

	public DeepMarketDataPanel()
	{
		StringUtils[] levels = DeepDataNode.getDepthLevels();

		treeModel = new DefaultTreeModel(root);
		setTreeModel(treeModel);
		// refresh only queues the task, so the tree fills after the constructor returns, not
		// during it.
		refresh();
		if (!StringUtils.isFlagged())
		{
			// The shared depth levels are installed only when the flag is unset; the five elements
			// start null.
			levels = new StringUtils[5];
			DeepDataNode.setDepthLevels(levels);
		}
	}

	public void refresh()
	{
		SwingUtilities.invokeLater(new DeepRefreshTask(this));
	}

	static DeepMarketDataGroup rootOf(DeepMarketDataPanel enclosing)
	{
		return enclosing.root;
	}

	static DefaultTreeModel treeModelOf(DeepMarketDataPanel enclosing)
	{
		return enclosing.treeModel;
	}
}
