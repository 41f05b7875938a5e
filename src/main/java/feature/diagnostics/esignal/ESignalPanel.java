/*
 * Panel that shows a ServicesGroup root through a DefaultTreeModel. It owns the static levels
 * array that the esignal groups and nodes read: when the array is null, their loops stop after the
 * first child. The static initializer installs a four-element array at class load, and
 * FuturesGroup may replace it.
 */
package feature.diagnostics.esignal;

import feature.diagnostics.DiagnosticPanel;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

public class ESignalPanel extends DiagnosticPanel
{
	private final ServicesGroup root =
		new ServicesGroup(null);
	private final DefaultTreeModel treeModel =
		new DefaultTreeModel(root);
	private static int[] levels = null;

	static
	{
		if (getLevels() == null)
		{
			setLevels(new int[4]);
		}
	}

	public ESignalPanel()
	{
		super();

		setTreeModel(treeModel);
		// refresh only queues an ESignalRefreshTask, so the tree is filled later, on the event
		// thread.
		refresh();
	}

	public void refresh()
	{
		SwingUtilities.invokeLater(
			new ESignalRefreshTask(this));
	}

	static ServicesGroup rootOf(ESignalPanel enclosing)
	{
		return enclosing.root;
	}

	static DefaultTreeModel treeModelOf(
		ESignalPanel enclosing)
	{
		return enclosing.treeModel;
	}

	public static void setLevels(int[] levels)
	{
		ESignalPanel.levels = levels;
	}

	public static int[] getLevels()
	{
		return levels;
	}
}
