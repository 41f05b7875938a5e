/*
 * Holds a NativeTopNode root in a DefaultTreeModel and queues refreshes on the Swing event thread
 * through NativeTopRefreshTask, which reads the root and model via the static getters.
 */
package feature.diagnostics.constop;

import feature.diagnostics.DiagnosticPanel;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import jutils.StringUtils;

/**
 * Panel for native top market data
 *
 */
public class NativeTopPanel extends DiagnosticPanel
{

	private final NativeTopNode root;
	private final DefaultTreeModel model;

	public NativeTopPanel()
	{
		// Construction of the tree model
		int flag = NativeTopNode.computeFlag();
		root=new NativeTopNode(null);
		model = new DefaultTreeModel(root);
		setTreeModel(model);
		refresh();
		// flag is non-zero only when NativeTopNode's flag was 0 before construction, so only then
		// is setValid called.
		if(flag!=0)
			StringUtils.setValid(StringUtils.isValid());
	}

	public void refresh()
	{
        SwingUtilities.invokeLater(new NativeTopRefreshTask(this));
	}

	static NativeTopNode getRoot(NativeTopPanel panel)
	{
		return panel.root;
	}

	static DefaultTreeModel getModel(NativeTopPanel panel)
	{
		return panel.model;
	}

}
